/*
 * Decides which of two languages, Chinese or English, to request, using either the device locale
 * or the user's stored LanguageType. The result is returned as a short code or as a weighted
 * language list. Anything that is neither language resolves to Chinese.
 */
package com.caltevan.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageController {

    /**
     * Weighted lists in the form of an HTTP Accept-Language value, returned by getLanguageCode.
     */
    public static final String LANGUAGE_EN = "en-us,en;q=0.5";
    public static final String LANGUAGE_ZH = "zh-cn,zh;q=0.5";

    public static final String LANGUAGE_EN_VALUE = "en";
    public static final String LANGUAGE_ZH_VALUE = "zh";

    public static final String LANGUAGE_Chinese_VALUE = "Chinese";
    public static final String LANGUAGE_ENGLISH_VALUE = "English";

    /**
     * 获取当前语言
     */
    public static String getStrLanguage() {
        // A device language of "en" stays "en"; every other value, such as "fr", becomes "zh".
        String strLanguage = Locale.getDefault().getLanguage();
        if (LANGUAGE_ZH_VALUE.equals(strLanguage)) {
            strLanguage = LANGUAGE_ZH_VALUE;
        } else if (LANGUAGE_EN_VALUE.equals(strLanguage)) {
            strLanguage = LANGUAGE_EN_VALUE;
        } else {
            strLanguage = LANGUAGE_ZH_VALUE;
        }

        return strLanguage;
    }

    /**
     * 根据系统语言获取请求语言编码
     */
    public static String getLanguageCode() {
        String language = getStrLanguage();
        if (LANGUAGE_ZH_VALUE.equals(language)) {
            language = LANGUAGE_ZH;
        } else if (LANGUAGE_EN_VALUE.equals(language)) {
            language = LANGUAGE_EN;
        } else {
            language = LANGUAGE_ZH;
        }
        return language;
    }

    /**
     * 根据用户设置的语言获取请求语言编码
     */
    public static String getLanguageCode(Context context) {
        BstXMPPPreferences bstXMPPPreferences = BstXMPPPreferences.getInstance(context);
        // Compares the string form of the stored LanguageType with LANGUAGE_Chinese_VALUE and
        // LANGUAGE_ENGLISH_VALUE; any other string gives LANGUAGE_ZH.
        String strLanguage = bstXMPPPreferences.getLanguageType().toString();
        if (LANGUAGE_Chinese_VALUE.equals(strLanguage)) {
            strLanguage = LANGUAGE_ZH;
        } else if (LANGUAGE_ENGLISH_VALUE.equals(strLanguage)) {
            strLanguage = LANGUAGE_EN;
        } else {
            strLanguage = LANGUAGE_ZH;
        }
        return strLanguage;
    }

}
