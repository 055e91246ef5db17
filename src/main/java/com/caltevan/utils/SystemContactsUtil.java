/*
 * Reads the device contacts through the Android contacts provider and turns them into app models
 * keyed by the contact _ID. getAllSystemContacts walks every contact row and, for each one,
 * fetches a Base64 photo and up to four typed phone and email values through getColumnValue, so
 * each contact costs several extra provider queries. getAllSystemContactsAsRosterModels makes a
 * lighter pass that takes a phone number and an email without filtering by type. All methods are
 * static and share no state, and the caller supplies the Context.
 */
package com.caltevan.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Base64;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.ContactModel;
import com.caltevan.akario.model.RosterModel;

import java.util.HashMap;
import java.util.Map;

public class SystemContactsUtil {

    /**
     * Passes the phone type code 2 to the shared lookup and returns the number from the last
     * matching row, or null.
     */
    private static String getUserPhoneNumber(ContentResolver cr, String contactId) {
        return gePhoneNumber(cr, contactId, 2);
    }

    private static String getCompanyPhoneNumber(ContentResolver cr, String contactId) {
        return gePhoneNumber(cr, contactId, 3);
    }

    /**
     * Queries the phone data table for one contact, filtering on the given type code and returning
     * the NUMBER column; the typed wrappers above differ only in the code they pass.
     */
    private static String gePhoneNumber(ContentResolver cr, String contactId, int phoneType) {
        return getColumnValue(cr, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                contactId, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, phoneType,
                ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER);
    }

    private static String getUserEmailAddress(ContentResolver cr, String contactId) {
        return geEmailAddress(cr, contactId, 1);
    }

    private static String getCompanyEmailAddress(ContentResolver cr, String contactId) {
        return geEmailAddress(cr, contactId, 2);
    }

    /**
     * Queries the email data table for one contact, filtering on the given type code and returning
     * the DATA column, which holds the address.
     */
    private static String geEmailAddress(ContentResolver cr, String contactId, int emailType) {
        return getColumnValue(cr, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                contactId, ContactsContract.CommonDataKinds.Email.CONTACT_ID, emailType,
                ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.DATA);
    }

    /**
     * Shared lookup that selects rows where the id column equals contactId and the type column
     * equals type, projecting only selectionName. It returns null when cr is null or no row
     * matches. When several rows match, each one overwrites str, so the last row wins: two rows of
     * the requested type for contact 7 holding A and then B give B.
     */
    private static String getColumnValue(ContentResolver cr, Uri uri, String contactId,
                                         String idColumnName, int type,
                                         String typeColumnName,
                                         String selectionName) {
        String returnValue;

        if (cr == null) return null;

        // Last matching row of the given type wins
        String[] projection = new String[]{selectionName};
        // The placeholders bind contactId and the type as arguments; the type is converted to text
        // because selection arguments are strings.
        String selection = idColumnName + "=? AND " + typeColumnName + "=?";
        String[] selectionArgs = new String[]{contactId, String.valueOf(type)};
        XMPPServiceController.showLog("Selection Args: " + selectionArgs.toString());
        String sortOrder = null;

        String str = null;
        // sortOrder is null, so which row comes last follows the provider's default order.
        Cursor pCur = cr.query(uri, projection, selection, selectionArgs, sortOrder);
        while (pCur.moveToNext()) {
            str = pCur.getString(pCur.getColumnIndex(selectionName));
        }
        pCur.close();
        returnValue = str;
        XMPPServiceController.showLog("Found Value: " + returnValue);

        return returnValue;
    }

    /**
     * Builds one RosterModel per contact with every provider column loaded. Phone and email stay
     * null when the contact has none.
     */
    public static Map<String, RosterModel> getAllSystemContactsAsRosterModels(Context context) {

        Map<String, RosterModel> result = new HashMap<>();

        String id, name, email, phoneNo;
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        // An empty contacts table yields an empty map.
        if (cur.getCount() != 0) {
            while (cur.moveToNext()) {
                id = cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                email = null;
                phoneNo = null;

                // HAS_PHONE_NUMBER is read as a string and parsed; the phone table is queried only
                // when the value is above zero.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    // Each phone row overwrites phoneNo, so the last number listed for the contact
                    // is kept, whatever its type.
                    while (pCur.moveToNext()) {
                        phoneNo = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    pCur.close();
                }
                // Emails are queried for every contact, because no has-email flag is checked
                // first.
                Cursor emailCur = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{id}, null);
                if (emailCur.moveToNext()) {
                    // Only the first email address is used
                    email = emailCur.getString(
                            emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                }
                result.put(id, new RosterModel(id, name, email, phoneNo));

                // The email cursor is closed after the model is stored, so both cursors opened for
                // a contact are closed before the next row.
                emailCur.close();
            }
        }
        cur.close();
        return result;
    }

    /**
     * Builds one ContactModel per contact from a four-column projection. contactData holds only
     * the values that were found, under the keys phone, company_phone, email and company_email, so
     * a contact with nothing but a work email gets a one-entry map.
     */
    public static Map<String, ContactModel> getAllSystemContacts(Context context) {

        Map<String, ContactModel> result = new HashMap<>();

        ContentResolver cr = context.getContentResolver();
        XMPPServiceController.showLog("Query Contacts Database");
        String[] queryProjection = {ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.HAS_PHONE_NUMBER};
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, queryProjection, null,
                null, null);

        XMPPServiceController.showLog("Query Contacts Database Finished");
        if (cur.getCount() != 0) {
            while (cur.moveToNext()) {
                HashMap<String, String> contactData = new HashMap<>();
                String id = cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                // The _ID string is parsed as a long for the photo lookup; a contact without a
                // photo gets null here.
                String contactPhtotoBase64String = createContactPhotoBase64String(Long.valueOf(id), context);


                // The two phone lookups are skipped when HAS_PHONE_NUMBER is zero, which saves two
                // queries per contact; the email lookups always run.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    String phone = getUserPhoneNumber(cr, id);
                    if (StringUtil.notNull(phone)) contactData.put("phone", phone);
                    String workPhone = getCompanyPhoneNumber(cr, id);
                    if (StringUtil.notNull(workPhone)) contactData.put("company_phone", workPhone);
                }

                String email = getUserEmailAddress(cr, id);
                if (StringUtil.notNull(email)) contactData.put("email", email);
                String workEmail = getCompanyEmailAddress(cr, id);
                if (StringUtil.notNull(workEmail)) contactData.put("company_email", workEmail);

                ContactModel contact = new ContactModel(id, name, contactPhtotoBase64String, contactData);
                contact.setBase64Avatar(contactPhtotoBase64String);
                result.put(id, contact);
            }
        }
        cur.close();
        return result;
    }


    /**
     * Returns the raw photo bytes, not Base64 text. The URI is the contact URI with the id
     * appended, then the photo directory appended. Only the first row is read, and the method
     * returns null when the query gives no cursor, no row or a null blob.
     */
    public static byte[] getContactBase64Photo(long contactId, Context cx) {
        byte[] photoBytes = null;
        Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri2 = Uri.withAppendedPath(photoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = cx.getContentResolver().query(photoUri2,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The finally block closes the cursor even if reading the blob throws.
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    photoBytes = data;
                }
            }
        } finally {
            cursor.close();
        }
        return photoBytes;
    }

    /**
     * Encodes the photo bytes with Base64.DEFAULT, which wraps the output into lines. Returns null
     * when there is no photo or the encoding throws.
     */
    public static String createContactPhotoBase64String(long contactId, Context cx) {
        String base64String = null;
        byte[] contactBase64PhotoValue = getContactBase64Photo(contactId, cx);
        if (contactBase64PhotoValue != null) {
            try {
                base64String = Base64.encodeToString(contactBase64PhotoValue, Base64.DEFAULT);
            } catch (Exception e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        return base64String;
    }

}
