/*
 * Collects phone numbers and email addresses from the device contacts provider into one flat list
 * of PhoneBookModel entries. Each entry holds either a number or an email. Phones are queried
 * before emails, so all numbers come before all emails. Entries are not grouped by contact, and
 * repeated values are kept.
 */
package com.tordabex.sandbox.controllers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.caltevan.models.PhoneBookModel;
import com.caltevan.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device contacts through the ContentResolver: one entry per phone number and one per
 * email address.
 */
public class PhonebookController {

    private static final String TAG = PhonebookController.class.getSimpleName();

    /**
     * Returns an empty list when the contacts can't be read (no READ_CONTACTS permission, no
     * provider).
     */
    public List<PhoneBookModel> getPhoneContacts(Context context) {
        List<PhoneBookModel> contacts = new ArrayList<>();
        // A null context gives the empty list without touching the resolver.
        if (context == null) {
            return contacts;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            // Only the number column is requested, so getString(0) reads it; there is no filter or
            // sort order.
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // query can return null, and then this kind of entry is skipped.
            if (phones != null) {
                while (phones.moveToNext()) {
                    String number = phones.getString(0);
                    // Null or empty values are dropped.
                    if (!TextUtils.isEmpty(number)) {
                        PhoneBookModel model = new PhoneBookModel();
                        model.setNumber(number);
                        contacts.add(model);
                    }
                }
                phones.close();
            }

            Cursor emails = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
            if (emails != null) {
                while (emails.moveToNext()) {
                    String email = emails.getString(0);
                    if (!TextUtils.isEmpty(email)) {
                        PhoneBookModel model = new PhoneBookModel();
                        model.setEmail(email);
                        contacts.add(model);
                    }
                }
                emails.close();
            }
        } catch (SecurityException e) {
            // A missing permission stops the read here; anything collected before the exception is
            // still returned, so numbers can come back without emails.
            MLog.d(TAG, "contacts not readable: " + e.getMessage());
        }
        return contacts;
    }
}
