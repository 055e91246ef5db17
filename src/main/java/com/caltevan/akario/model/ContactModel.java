/*
 * Holds a contact with an id, display name, photo, and a map of contact fields keyed by the
 * constants below. The super call passes a null JID string, so no JID is set. Phone and email
 * lookups use the plain key and fall back to the company key.
 */
package com.caltevan.akario.model;

import com.caltevan.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ContactModel extends JIDObject {
	private static final long serialVersionUID = -5873470598931438815L;
	public static final String PHONE_KEY = "phone";
	public static final String EMAIL_KEY = "email";
	public static final String COMPANY_PHONE_KEY = "company_phone";
	public static final String COMPANY_EMAIL_KEY = "company_email";
	private String id;
	private HashMap<String, String> contactData = new HashMap<String, String>();

	public ContactModel(String id, String contactName,
			String contactPhotoBase64String,
			HashMap<String, String> contactData) {
		super((String) null, contactName, contactPhotoBase64String);
		this.id = id;
		// Stores the caller's map reference: a null argument replaces the empty default, and later
		// changes to the caller's map show up here.
		this.contactData = contactData;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Map<String, String> getContactData() {
		return contactData;
	}

	public void setContactData(HashMap<String, String> contactData) {
		this.contactData = contactData;
	}

	public String getPhoneNumber() {
		String result = null;
		if (contactData == null)
			return result;
		String phone = contactData.get(PHONE_KEY);
		// If StringUtil.isNull rejects the phone value, the company phone is returned instead, and
		// that may also be null. For example, with no phone but a company_phone present, the
		// company number is returned.
		phone = StringUtil.isNull(phone) ? contactData.get(COMPANY_PHONE_KEY)
				: phone;
		return phone;
	}

	public String getEmail() {
		String result = null;
		if (contactData == null)
			return result;
		String email = contactData.get(EMAIL_KEY);
		// Same fallback as the phone lookup, from email to company_email.
		email = StringUtil.isNull(email) ? contactData.get(COMPANY_EMAIL_KEY)
				: email;
		return email;
	}
}
