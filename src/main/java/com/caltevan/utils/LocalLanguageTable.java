/*
 * Maps a device language code to the locale string getLanguageStr uses; only "zh" has an entry,
 * mapped to "zh_CN".
 */
package com.caltevan.utils;

import java.util.HashMap;
import java.util.Map;

public class LocalLanguageTable {

    public static final Map<String, String> localeLanguage = new HashMap<String, String>() {

        private static final long serialVersionUID = -3563623859354493447L;

        {
            put("zh", "zh_CN");
        }

    };
}
