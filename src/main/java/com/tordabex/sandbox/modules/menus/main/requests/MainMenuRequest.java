/*
 * Fetches the main menu through either the getMenu or the getNewMenu helper, with the same fixed
 * client, android and main arguments and a null fourth argument.
 */
package com.tordabex.sandbox.modules.menus.main.requests;

import android.content.Context;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.menus.requests.MenusBaseRequests;

public class MainMenuRequest extends MenusBaseRequests {

    /**
     * The value reads TAG_GET_HOME_MENU, and both methods here send it, so a callback cannot tell
     * their responses apart by tag.
     */
    public static final String TAG_GET_MAIN_MENU = "TAG_GET_HOME_MENU";

    public static void getMainMenu(Context context, NetworkResponseInterface callback, String version) {
        getMenu(context, callback, TAG_GET_MAIN_MENU, null, "client", "android", version, "main");
    }

    public static void getNewMainMenu(Context context, NetworkResponseInterface callback, String version) {
        getNewMenu(context, callback, TAG_GET_MAIN_MENU, null, "client", "android", version, "main");
    }
}
