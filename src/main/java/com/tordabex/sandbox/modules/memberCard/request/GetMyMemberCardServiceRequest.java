/*
 * Builds membership-card API URLs under the root API path plus a "client" segment and sends GET
 * requests through RequestFactory. Each response goes to the given NetworkResponseInterface under
 * the caller's tag, as a JSON array for the two list calls and as a single object for the by-id
 * call.
 */
package com.tordabex.sandbox.modules.memberCard.request;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class GetMyMemberCardServiceRequest extends ServerRequest {

    private static String TAG = GetMyMemberCardServiceRequest.class.getSimpleName();

    public static String TAG_GET_MY_MEMBER_CARD = "TAG_GET_MY_MEMBER_CARD";

    /**
     * Common prefix for the three requests: the root API URI followed by the "client" segment.
     */
    public static Uri.Builder getBuildingMemberBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("client");
        return builder;
    }

    /**
     * Sent as an array request, so the response is expected to be a JSON array of the user's
     * cards. The fragment's parseArray handles it.
     */
    public static void getMyMemberCardInfo(Context context,
                                           NetworkResponseInterface networkInterface,
                                           String tag) {
        Uri.Builder builder = getBuildingMemberBuilder();
        builder.appendPath("membership_cards_my");
        // method 0 is GET
        RequestFactory.makeArrayRequest(context, 0,
                builder.toString(), null, networkInterface, tag, null);
    }

    /**
     * Lists the cards offered for one building, for example
     * .../client/membership_cards?building=12. The building id is sent as a query parameter and
     * encoded by the Uri builder.
     */
    public static void getMemberProduct(Context context,
                                              NetworkResponseInterface networkInterface,
                                              String tag,String buildingId) {
        Uri.Builder builder = getBuildingMemberBuilder();
        builder.appendPath("membership_cards");
        builder.appendQueryParameter("building",buildingId);
        RequestFactory.makeArrayRequest(context, 0,
                builder.toString(), null, networkInterface, tag, null);
    }

    /**
     * Sent as an object request for a single card, with the id appended as an encoded path segment
     * after membership_cards_my.
     */
    public static void getMemberCardById(Context context,
                                         NetworkResponseInterface networkInterface,
                                         String tag,
                                         String membercardId) {
        Uri.Builder builder = getBuildingMemberBuilder();
        builder.appendPath("membership_cards_my");
        builder.appendPath(membercardId);
        RequestFactory.makeObjectRequest(context, 0,
                builder.toString(), null, networkInterface, tag, null);
    }

}
