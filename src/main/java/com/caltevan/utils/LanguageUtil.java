package com.caltevan.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.caltevan.akario.model.contentdata.LanguageType;

import java.util.Locale;

/**
 * Applies the language chosen in the app settings to the app's resources.
 */
public class LanguageUtil {

	public static void changeLanguage(Context context, LanguageType languageType) {
		// English only when chosen; anything else (also null) is Chinese, as BstXMPPPreferences does
		Locale locale = languageType == LanguageType.ENGLISH ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
		// Locale.setDefault also changes text that formats with the default locale, such as
		// StringUtil's dates and case folding.
		Locale.setDefault(locale);

		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		// Texts read from these resources after this call use the new locale.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
