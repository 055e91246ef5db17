package com.tordabex.sandbox.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The chat screens' host: a DetailActivityNoCollapsing of its own, so a chat opens in its own
 * activity with the same extras.
 */
public class ChatActivityNoCollapsing extends DetailActivityNoCollapsing {

    public static Intent makeIntent(Context context, String clz, Bundle child, boolean withMemory) {
        // Only the host class differs. The extras and the new-task rule come from
        // DetailActivityNoCollapsing.makeIntent.
        return makeIntent(context, ChatActivityNoCollapsing.class, clz, child, withMemory);
    }

    public static void openWithFragment(Context context, String className, Bundle bundle, boolean withMemory) {
        if (context != null)
            context.startActivity(makeIntent(context, className, bundle, withMemory));
    }
}
