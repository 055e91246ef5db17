/*
 * Builds the root-API URI with a "rooms" segment, which room-type requests extend with their own
 * segments.
 */
package com.tordabex.sandbox.modules.rooms.requests;

import android.net.Uri;

import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class RoomTypeBaseRequest extends ServerRequest {
    public static Uri.Builder getRoomsUriBuilder() {
        final Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("rooms");

        return builder;
    }
}
