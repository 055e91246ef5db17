/*
 * Forwards the guest-user check to CurrentSession for the given context.
 */
package com.tordabex.sandbox.utils;

import android.content.Context;

import com.caltevan.common.CurrentSession;

public class SessionUtils {
    public static boolean isGuestUser(Context context) {
        return CurrentSession.isGuestUser(context);
    }
}
