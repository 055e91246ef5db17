/*
 * Fetches the community filters with a GET to the locations communities URI plus a filter segment
 * and expects a JSON array back. No body is sent. The caller's string tag and tag object are
 * passed to RequestFactory unchanged.
 */
package com.tordabex.sandbox.modules.buildings.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.LocationsRequests;

public class GetCommunitiesFilterRequest extends LocationsRequests {

    public static void makeRequest(Context context,
                                   NetworkResponseInterface networkResponseInterface,
                                   String stringTag, Object tag) {
        // The builder comes from LocationsRequests, and "filter" is appended after its path.
        Uri.Builder builderUri = getLocationCommunitiesUriBuilder();
        builderUri.appendPath("filter");
        // method 0: GET
        RequestFactory.makeArrayRequest(context, 0, builderUri.toString(), null,
                networkResponseInterface, stringTag, tag, null);
    }

}
