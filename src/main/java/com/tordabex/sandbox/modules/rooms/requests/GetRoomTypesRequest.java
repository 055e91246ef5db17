/*
 * Sends a GET array request to the rooms root path plus "types" and reports the result through the
 * given callback under TAG_GET_ROOM_TYPES, so a shared callback can tell this response apart.
 */
package com.tordabex.sandbox.modules.rooms.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class GetRoomTypesRequest extends RoomTypeBaseRequest {
    public static final String  TAG_GET_ROOM_TYPES = "TAG_GET_ROOM_TYPES";

    public static void makeRequest(@NonNull Context context, final NetworkResponseInterface networkResponseInterface) {
        final Uri.Builder builder = getRoomsUriBuilder();

        builder.appendPath("types");
        // Each call starts from a fresh builder, so the "types" segment is never appended twice.
        RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null,  networkResponseInterface,TAG_GET_ROOM_TYPES, null);
    }
}
