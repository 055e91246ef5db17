/*
 * Sends a POST asking the server for a building's customer service info. The URL is the root API
 * path followed by client and customerservice segments. The body carries the building id and a
 * tag, and the response goes to the supplied callback under the TAG_GET_SERVICE_INFO request tag.
 */
package com.tordabex.sandbox.modules.buildings.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuildingCustomerServiceRequest extends ServerRequest {
    public static final String CUSTOMER = "customer";
    public static String TAG_GET_SERVICE_INFO = "TAG_GET_SERVICE_INFO";

    private final static String REQUESTTAG = "customerservice";
    private static String TAG = GetBuildingCustomerServiceRequest.class.getSimpleName();

    /**
     * Builds the endpoint URI by appending "client" and then "customerservice" to the root API
     * builder.
     */
    public static Uri.Builder getBuildingCustomerServiceBuilder() {
        Uri.Builder builderUri = getRootAPIUriBuilder();
        builderUri.appendPath("client");
        builderUri.appendPath(REQUESTTAG);
        return builderUri;
    }

    /**
     * Fire-and-forget: the result arrives only through networkResponseInterface.
     */
    public static void getGetBuildingCustomerServiceInfo(Context context, NetworkResponseInterface networkResponseInterface,
                                                         int building_id, String tag) {
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the exception is only printed, and the request is still sent with
        // whatever fields were added.
        try {
            jsonObject.put("building_id", building_id);
            jsonObject.put("tag", tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // method 1: POST
        RequestFactory.makeObjectRequest(context, 1,
                getBuildingCustomerServiceBuilder().toString(), jsonObject,
                networkResponseInterface, TAG_GET_SERVICE_INFO, null);
    }

}
