/*
 * Derives a numeric version name by deleting letters, commas and hyphens, so "3.0.0W-S" becomes
 * "3.0.0".
 */
package com.tordabex.sandbox.utils;

import android.text.TextUtils;

public class AppUtils {
    public static String getAppCanonicalVersionName() {
        String version = "3.0.0W-S".trim();
        return getAppCanonicalVersionName(version);
    }

    public static String getAppCanonicalVersionName(String version) {
        // Null or empty input gives null rather than an empty string.
        return TextUtils.isEmpty(version) ? null : version.replaceAll(
                "[a-zA-Z,-]", "");
    }
}
