/*
 * Static shortcuts that pass a tagged Volley request (a JSON-object, JSON-array or string request)
 * to the request queue of the BstXMPPApp singleton, so callers need not fetch the application
 * instance themselves.
 */
package com.caltevan.network.requestServer;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.caltevan.network.volley.BstXMPPApp;

import org.json.JSONObject;

public class RequestServer {
    public static void addToRequestQueue(Request<JSONObject> req, String tag) {
        BstXMPPApp.getInstance().addToRequestQueue(req, tag);
    }

    public static void addToRequestQueue(JsonArrayRequest req, String tag) {
        BstXMPPApp.getInstance().addToRequestQueue(req, tag);
    }

    public static void addToRequestQueue(StringRequest req, String tag) {
        BstXMPPApp.getInstance().addToRequestQueue(req, tag);
    }
}
