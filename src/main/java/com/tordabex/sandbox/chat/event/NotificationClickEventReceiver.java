package com.tordabex.sandbox.chat.event;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Receives the IM events of the whole app (registered once, from SandboxApp). The IM on this
 * device shows no notifications (JMessageClient.setNotificationFlag is kept only), so there is no
 * notification click to open a chat from; chat pushes are opened by SandboxJPushReceiver.
 */
public class NotificationClickEventReceiver {
    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        // Registers itself for IM events, so build it only once or every event is received twice.
        JMessageClient.registerEventReceiver(this);
    }
}
