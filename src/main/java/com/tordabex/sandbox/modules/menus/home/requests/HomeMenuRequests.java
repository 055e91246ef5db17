/*
 * Requests the home menu by passing the caller's callback, tag and version to the shared getMenu
 * helper, with a null fourth argument and the fixed values client, android and home.
 */
package com.tordabex.sandbox.modules.menus.home.requests;

import android.content.Context;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.menus.requests.MenusBaseRequests;

public class HomeMenuRequests extends MenusBaseRequests {
    public static void getHomeMenu(Context context, NetworkResponseInterface callback, String tag, String version) {
        getMenu(context, callback, tag, null, "client", "android", version, "home");
    }
}
