/*
 * Fetches the user's WeChat profile from the REST API with a single GET that has no body.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class WechatRequests extends ServerRequest {

    public static final String TAG_WECHAT_PROFILE = "TAG_WECHAT_PROFILE";

    public static void getUserProfile(Context context, NetworkResponseInterface callback) {
        // A null context or callback ends the call silently, so no response is ever delivered.
        if (context == null || callback == null) {
            return;
        }
        final Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("client");
        builder.appendPath("thirdparty");
        builder.appendPath("wechat");
        builder.appendPath("sns");
        builder.appendPath("userinfo");
        // The URL is BASE_URL/client/thirdparty/wechat/sns/userinfo with no query parameters, and
        // the reply is read as a JSON object.
        RequestFactory.makeObjectRequest(context, Request.Method.GET, builder.toString(), null, callback, TAG_WECHAT_PROFILE, null);
    }
}
