/*
 * Reads the device's contacts through PhonebookController and flattens each one into separate
 * {"phone": ...} and {"email": ...} objects in a single JSON array. That array is POSTed to the
 * buddies/contacts path under the client API URI. getMatchingContacts drives the flow and reports
 * whether a request was actually queued, while parseLocalContactsToJSON only collects the data.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.models.PhoneBookModel;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.PhonebookController;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receive phonebook matching contacts from server.
 */
public class PhonebookMatchingContactsRequest extends ServerRequest {


    public static String TAG_MATCH_CONTACTS = "TAG_MATCH_CONTACTS";


    /**
     * Returns true only when a request was handed to RequestFactory. It returns false for a null
     * context, or when no phone number or email survived parsing; in those cases networkResponse
     * is never called.
     */
    public static boolean getMatchingContacts(Context context ,
                                              NetworkResponseInterface networkResponse ) {

        if(context == null) {
            return false;
        }
        JSONArray array = parseLocalContactsToJSON(context);
        // A null array means no contacts were read at all, while an empty array means the contacts
        // had neither a number nor an email.
        if(array != null  && array.length() > 0) {
            Uri.Builder builder = getClientAPIUriBuilder();
            builder.appendPath("buddies");
            builder.appendPath("contacts");
            RequestFactory.makeArrayRequest(context, Request.Method.POST,
                    builder.toString(), array, networkResponse, TAG_MATCH_CONTACTS , null);
            return true;
        }

        else {
            return false;
        }
    }

    /**
     * Returns null, not an empty array, when context is null or the contact list is empty. A
     * contact with both fields yields two entries, so two such contacts give a four-element array.
     */
    private static JSONArray parseLocalContactsToJSON(Context context) {

        JSONArray array = null;
        if(context != null) {
            // read all contacts from phone
            PhonebookController controller = new PhonebookController();

            List<PhoneBookModel> list = controller.getPhoneContacts(context);

            // parse just number and email
            if (!CollectionUtils.isEmpty(list)) {

                array = new JSONArray();

                for(PhoneBookModel model : list) {

                    try {
                        String unparsedString  = model.getNumber();
                        JSONObject number;
                        if(!TextUtils.isEmpty(unparsedString)) {
                            number = new JSONObject();
                            // Strips every whitespace character, so "12 34 56" is sent as
                            // "123456".
                            unparsedString = unparsedString.replaceAll("\\s+","");
                            number.put("phone", unparsedString);
                            array.put(number);
                        }

                        unparsedString  = model.getEmail();
                        JSONObject email;
                        if(!TextUtils.isEmpty(unparsedString)) {
                            email = new JSONObject();
                            email.put("email", unparsedString);
                            array.put(email);
                        }

                    } catch (JSONException ex) {
                        // A failing put skips the rest of this contact, including its email if the
                        // phone put threw, and the loop continues with the next contact.
                        ex.printStackTrace();
                    }
                }

            }
        }
        return array;

    }
}
