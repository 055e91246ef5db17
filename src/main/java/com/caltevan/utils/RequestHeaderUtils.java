package com.caltevan.utils;

import android.content.Context;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.common.CurrentSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers that every REST call, image load and web page carries.
 */
public class RequestHeaderUtils {

    /**
     * A logged-in user gets "Authorization: Basic base64(token:client_id)"; a guest gets no
     * headers.
     */
    public static Map<String, String> createDefaultHeaders(Context context) {
        // A new map on each call, so a caller can add headers without affecting other callers.
        Map<String, String> headers = new HashMap<String, String>();
        // A guest gets an empty map, never null.
        if (!CurrentSession.isGuestUser(context)) {
            headers.put("Authorization", AuthController.getBasicAuth(context));
        }
        return headers;
    }
}
