/*
 * Decides whether a flavor name counts as a market build: any non-empty name other than "web",
 * "staging" or "_test" does, so the built-in "staging" gives false.
 */
package com.tordabex.sandbox.utils;

import android.text.TextUtils;

public class BuildUtils {

    public static boolean isMarketBuild() {
        return isMarketBuild("staging".trim());
    }

    public static boolean isMarketBuild(String productFlavors) {
        return !(TextUtils.isEmpty(productFlavors)
                || productFlavors.equals("web")
                || productFlavors.equals("staging") || productFlavors
                .equals("_test"));
    }

}
