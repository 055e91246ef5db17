/*
 * Provides three factories, for JSON object, JSON array and string answers, and each builds an
 * anonymous Volley request subclass. Every one merges default and per-request headers in
 * getHeaders, sends success to the matching onSuccess overload, and sends failures through
 * ErrorListener. The tag and objectTag are captured when the request is built, so one callback can
 * tell its requests apart. The network is checked before the request is queued, and the request is
 * returned either way, so a returned request may never have been sent. The shorter overloads pass
 * null for objectTag or params.
 */
package com.tordabex.sandbox.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.caltevan.network.requestServer.RequestServer;
import com.caltevan.utils.RequestHeaderUtils;
import com.caltevan.utils.Utils;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the REST requests and puts them on the application queue. method is a
 * Request.Method value (0 GET, 1 POST, 2 PUT, 3 DELETE, 7 PATCH). The answer goes to callback
 * with the request's tag and objectTag; without a network nothing is sent and
 * callback.onNetworkUnAvailable is called at once.
 */
public class RequestFactory {

    public static JsonObjectRequest makeObjectRequest(Context context, int method, String url, JSONObject body,
                                                      NetworkResponseInterface callback, String tag,
                                                      Map<String, String> headers) {
        // The callback then receives null as its id argument.
        return makeObjectRequest(context, method, url, body, callback, tag, null, headers);
    }

    public static JsonObjectRequest makeObjectRequest(final Context context, int method, String url, JSONObject body,
                                                      final NetworkResponseInterface callback, final String tag,
                                                      final Object objectTag, final Map<String, String> headers) {
        // A null body means Volley's JSON request sends no request body.
        JsonObjectRequest request = new JsonObjectRequest(method, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(tag, objectTag, response);
                    }
                }, new ErrorListener(callback, tag, objectTag)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley calls getHeaders, not when the request is created.
                return createHeaders(context, headers);
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // An empty body (e.g. 204 No Content) is an empty object.
                if (response.data == null || response.data.length == 0) {
                    // Cache headers are still parsed so that Volley's cache entry follows the
                    // response headers.
                    return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
                }
                // A non-empty body that is not valid JSON becomes a Volley ParseError with no
                // networkResponse, so it reaches onError with code -1.
                return super.parseNetworkResponse(response);
            }
        };
        // With no network the callback runs right away, before this method returns, and the
        // request is never queued.
        if (isNetworkAvailable(context, callback, tag, objectTag)) {
            RequestServer.addToRequestQueue(request, tag);
        }
        return request;
    }

    public static JsonArrayRequest makeArrayRequest(Context context, int method, String url, JSONArray body,
                                                    NetworkResponseInterface callback, String tag,
                                                    Map<String, String> headers) {
        return makeArrayRequest(context, method, url, body, callback, tag, null, headers);
    }

    public static JsonArrayRequest makeArrayRequest(final Context context, int method, String url, JSONArray body,
                                                    final NetworkResponseInterface callback, final String tag,
                                                    final Object objectTag, final Map<String, String> headers) {
        JsonArrayRequest request = new JsonArrayRequest(method, url, body,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        callback.onSuccess(tag, objectTag, response);
                    }
                }, new ErrorListener(callback, tag, objectTag)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createHeaders(context, headers);
            }

            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // An empty body (e.g. 204 No Content) is an empty array.
                if (response.data == null || response.data.length == 0) {
                    return Response.success(new JSONArray(), HttpHeaderParser.parseCacheHeaders(response));
                }
                return super.parseNetworkResponse(response);
            }
        };
        if (isNetworkAvailable(context, callback, tag, objectTag)) {
            RequestServer.addToRequestQueue(request, tag);
        }
        return request;
    }

    public static StringRequest makeStringRequest(Context context, int method, String url,
                                                  NetworkResponseInterface callback, String tag,
                                                  Object objectTag, Map<String, String> headers) {
        // With null params Volley sends no body, even for POST.
        return makeStringRequest(context, method, url, callback, tag, objectTag, null, headers);
    }

    /**
     * params, when given, are sent form-encoded as the body.
     */
    public static StringRequest makeStringRequest(final Context context, int method, String url,
                                                  final NetworkResponseInterface callback, final String tag,
                                                  final Object objectTag, final Map<String, String> params,
                                                  final Map<String, String> headers) {
        StringRequest request = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(tag, objectTag, response);
                    }
                }, new ErrorListener(callback, tag, objectTag)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createHeaders(context, headers);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returned as given; Volley form-encodes a non-empty map using its params
                // encoding.
                return params;
            }
        };
        if (isNetworkAvailable(context, callback, tag, objectTag)) {
            RequestServer.addToRequestQueue(request, tag);
        }
        return request;
    }

    /**
     * The default headers, then the request's own (which win).
     */
    private static Map<String, String> createHeaders(Context context, Map<String, String> headers) {
        // A new map is built, so putAll never changes the map returned by createDefaultHeaders.
        // For example, defaults {A:1, B:2} with request headers {B:3} give {A:1, B:3}.
        Map<String, String> result = new HashMap<String, String>(RequestHeaderUtils.createDefaultHeaders(context));
        if (headers != null) {
            result.putAll(headers);
        }
        return result;
    }

    private static boolean isNetworkAvailable(Context context, NetworkResponseInterface callback,
                                              String tag, Object objectTag) {
        if (!Utils.isNetworkAvailable(context)) {
            // The isConnectedToInternet argument is always false from this path.
            callback.onNetworkUnAvailable(tag, objectTag, false);
            return false;
        }
        return true;
    }

    /**
     * Hands an error on with its HTTP status, or -1 when no response came back.
     */
    private static class ErrorListener implements Response.ErrorListener {
        private final NetworkResponseInterface callback;
        private final String tag;
        private final Object objectTag;

        ErrorListener(NetworkResponseInterface callback, String tag, Object objectTag) {
            this.callback = callback;
            this.tag = tag;
            this.objectTag = objectTag;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A timeout or failed connection has no response and gives -1; an answer with status
            // 404 gives 404.
            int code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
            callback.onError(tag, objectTag, code, error);
        }
    }
}
