package com.tordabex.sandbox.controllers;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

public class NavigationController
{

    private static final String TAG = NavigationController.class.getSimpleName();

    public static void goToWebView(Context context, String url)
    {
        goToWebView(context, null, url);
    }

    public static void goToWebView(Context context, @StringRes int title, String url)
    {
        if (context != null) {
            String webViewTitle = null;
            if (title > 0) {
                webViewTitle = context.getString(title);
            }
            goToWebView(context, webViewTitle, url);
        }

    }

    public static void goToWebView(Context context, String title, String url)
    {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        DetailActivityNoCollapsing.openWithFragment(context, FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(url, title, false, null), true);
    }
}
