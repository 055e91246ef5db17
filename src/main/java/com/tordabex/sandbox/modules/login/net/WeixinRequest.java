/*
 * Sends the unbind request for the user's linked third-party account by building the client API
 * path thirdparty/wechat/info and handing it to the request factory.
 */
package com.tordabex.sandbox.modules.login.net;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

/**
 * 微信相关接口
 */

public class WeixinRequest extends ServerRequest {
    /**
     * Tag passed to the request factory along with the unbind call.
     */
    public static final String TAG_WEIXIN_DELETE = "TAG_WEIXIN_DELETE";

    //解绑微信
    public static void unbindWeixin(final Context context, NetworkResponseInterface responseInterface) {
        // The segments are appended in order to the client API base, so the request goes to
        // base/thirdparty/wechat/info, and the result reaches the given callback.
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("thirdparty");
        builder.appendPath("wechat");
        builder.appendPath("info");
        // 3 = DELETE
        RequestFactory.makeObjectRequest(context, 3, builder.toString(), null, responseInterface, TAG_WEIXIN_DELETE, null);
    }

}
