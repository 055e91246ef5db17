/*
 * Starts app screens: web pages in FragmentWebView inside DetailActivityNoCollapsing, and numbered
 * fragment types inside DetailActivity. The goToWebView overloads funnel into the String-title
 * version. The public fragment methods funnel into goToFragmentInDetailActivity and differ only in
 * transition options and the back-stack flag. A null context makes every entry point return
 * without doing anything.
 */
package com.tordabex.sandbox.controllers;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

public class NavigationController
{

    private static final String TAG = NavigationController.class.getSimpleName();

    public static void goToWebView(Context context, String url)
    {
        // A null literal can only bind to the String-title overload, so the page opens without a
        // title.
        goToWebView(context, null, url);
    }

    public static void goToWebView(Context context, @StringRes int title, String url)
    {
        if (context != null) {
            String webViewTitle = null;
            // Resource ids are positive, so 0 or less means no title.
            if (title > 0) {
                webViewTitle = context.getString(title);
            }
            goToWebView(context, webViewTitle, url);
        }

    }

    public static void goToWebView(Context context, String title, String url)
    {
        // A null or empty url is ignored instead of opening a blank page.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        DetailActivityNoCollapsing.openWithFragment(context, FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(url, title, false, null), true);
    }

    /**
     * Opens the FragmentType screen in DetailActivity; childBundle becomes the fragment's
     * arguments.
     */
    public static void goToFragmentInDetailActivityWithNoCollapsing(Context context, int fragmentType, Bundle childBundle)
    {
        goToFragmentInDetailActivity(context, fragmentType, childBundle, null, true);
    }

    /**
     * Same, with a transition (ActivityOptions.makeSceneTransitionAnimation).
     */
    public static void goToFragmentInDetailActivityWithNoCollapsing(Context context, int fragmentType, Bundle childBundle, ActivityOptions options)
    {
        goToFragmentInDetailActivity(context, fragmentType, childBundle, options, true);
    }

    /**
     * The fragment is not put on the back stack.
     */
    public static void goToFragmentInDetailActivityWithNoCollapsingWithoutMemory(Context context, int fragmentType, Bundle childBundle, ActivityOptions options)
    {
        goToFragmentInDetailActivity(context, fragmentType, childBundle, options, false);
    }

    /**
     * Extras as DetailActivity reads them: "fragment_type", "child_bundle", "WITH_MEMORY".
     */
    private static void goToFragmentInDetailActivity(Context context, int fragmentType, Bundle childBundle, ActivityOptions options, boolean withMemory)
    {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", fragmentType);
        // childBundle may be null; the Bundle stores the null as given.
        bundle.putParcelable("child_bundle", childBundle);
        bundle.putBoolean("WITH_MEMORY", withMemory);
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Transition options only take effect when passed as the start bundle.
        if (options != null) {
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }
}
