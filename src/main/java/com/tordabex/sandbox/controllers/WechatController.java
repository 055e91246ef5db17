package com.tordabex.sandbox.controllers;

import android.graphics.Bitmap;

import com.caltevan.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxApp;

/**
 * Sign-in with WeChat and sharing to WeChat chats or Moments, through the app's IWXAPI. Without
 * the WeChat app on the device nothing is sent and a toast says so.
 */
public class WechatController {

    private static final String AUTH_SCOPE = "snsapi_userinfo";
    private static final String AUTH_STATE = "sandbox_wechat_login";
    // WeChat refuses thumbnails over 32 KB, so they are kept small
    private static final int THUMB_SIZE = 120;

    /**
     * Asks WeChat for an authorization code; the answer comes back to WXEntryActivity and is
     * read by FragmentLogin on resume.
     */
    public static void requestWechatAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = AUTH_SCOPE;
        // WeChat sends the state back in its response, so the answer to this request can be
        // recognised.
        req.state = AUTH_STATE;
        // The result of send is not used. When WeChat is missing, the user sees the toast.
        send(req);
    }

    public static void shareLinkToWeChatContacts(String url, String title, String description, Bitmap thumb) {
        shareLink(url, title, description, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareLinkToWeChatMoments(String url, String title, String description, Bitmap thumb) {
        shareLink(url, title, description, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareTextToWechatContacts(String text, String title, String description) {
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.title = title;
        message.description = description;
        sendMessage(message, SendMessageToWX.Req.WXSceneSession);
    }

    private static void shareLink(String url, String title, String description, Bitmap thumb, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        // A recycled bitmap cannot be scaled, so the message is then sent without a thumbnail.
        if (thumb != null && !thumb.isRecycled()) {
            // The aspect ratio is not kept: a 400x200 thumb is stretched to 120x120.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        sendMessage(message, scene);
    }

    private static void sendMessage(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds, so two sends in the same
        // millisecond share one.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        send(req);
    }

    private static boolean send(BaseReq req) {
        IWXAPI api = SandboxApp.getInstance().getWeChatAPI();
        // With no API object or no WeChat app, nothing is sent and false is returned.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.showToastShort(SandboxApp.context, R.string.profile_wechat_not_installed);
            return false;
        }
        return api.sendReq(req);
    }
}
