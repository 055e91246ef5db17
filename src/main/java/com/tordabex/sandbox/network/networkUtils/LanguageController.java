/*
 * Maps the device language to one of two supported codes, "zh" or "en", and to a matching language
 * list with quality weights such as "en-us,en;q=0.5". Any language other than English or Chinese
 * falls back to Chinese.
 */
package com.tordabex.sandbox.network.networkUtils;

import android.content.Context;

import java.util.Locale;

public class LanguageController {

    public static final String LANGUAGE_EN_VALUE = "en";
    public static final String LANGUAGE_ZH_VALUE = "zh";

    public static final String LANGUAGE_EN = "en-us,en;q=0.5";
    public static final String LANGUAGE_ZH = "zh-cn,zh;q=0.5";

    public static String getStrLanguage() {
        String current = Locale.getDefault().getLanguage();
        if (LANGUAGE_ZH_VALUE.equals(current)) {
            return LANGUAGE_ZH_VALUE;
        } else if (LANGUAGE_EN_VALUE.equals(current)) {
            return LANGUAGE_EN_VALUE;
        } else {
            return LANGUAGE_ZH_VALUE;
        }
    }

    /**
     * Reads the language from the given context's resource configuration instead of the JVM
     * default locale, so the two overloads can return different codes when those locales differ.
     */
    public static String getStrLanguage(Context context) {
        String current = context.getResources().getConfiguration().locale.getLanguage();
        if (LANGUAGE_ZH_VALUE.equals(current)) {
            return LANGUAGE_ZH_VALUE;
        } else if (LANGUAGE_EN_VALUE.equals(current)) {
            return LANGUAGE_EN_VALUE;
        } else {
            return LANGUAGE_ZH_VALUE;
        }
    }

    /**
     * Builds on the context-free getStrLanguage, so it follows Locale.getDefault(); e.g. a default
     * of "fr" gives "zh" and then "zh-cn,zh;q=0.5".
     */
    public static String getLanguageCode() {
        String lange = getStrLanguage();
        if (LANGUAGE_ZH_VALUE.equals(lange)) {
            return LANGUAGE_ZH;
        } else if (LANGUAGE_EN_VALUE.equals(lange)) {
            return LANGUAGE_EN;
        } else {
            return LANGUAGE_ZH;
        }
    }


}
