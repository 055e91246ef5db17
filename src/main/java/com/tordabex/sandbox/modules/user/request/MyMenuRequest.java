/*
 * Requests the profile menu for the Android client by calling the shared getMenu request with
 * fixed arguments, tagging the response with TAG_GET_MY_MENU so the callback can tell which
 * request answered.
 */
package com.tordabex.sandbox.modules.user.request;

import android.content.Context;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.menus.requests.MenusBaseRequests;

public class MyMenuRequest extends MenusBaseRequests {
    public final static String TAG_GET_MY_MENU = "TAG_GET_MY_MENU";

    public static void getMyMenu(Context context, NetworkResponseInterface callback, String currentAppVersion) {
        getMenu(context, callback, TAG_GET_MY_MENU, null, "client", "android", currentAppVersion, "profile");
    }
}
