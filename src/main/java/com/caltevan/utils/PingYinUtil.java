package com.caltevan.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Pinyin of names, for sorting and index letters: each Chinese character becomes its pinyin
 * (ICU's Han-Latin transliteration, without tones), other characters stay as they are.
 */
public class PingYinUtil {

	/**
	 * Built on first use and only used inside the synchronized toPinyin.
	 */
	private static Transliterator transliterator;

	/**
	 * Synchronized because every caller shares the one lazily built transliterator.
	 */
	private static synchronized String toPinyin(char c) {
		// the transliterator is on the device from Android 10 on; before that the character stays
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return String.valueOf(c);
		}
		if (transliterator == null) {
			// Han-Latin gives pinyin with tone marks, Latin-ASCII strips the marks, and Lower
			// lowercases the result.
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		// trim drops any surrounding spaces from the result.
		return transliterator.transliterate(String.valueOf(c)).trim();
	}

	private static boolean isHan(char c) {
		// This checks a single char, so a Han character outside the BMP (a surrogate pair) is not
		// Han here and is copied as it is.
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}

	/**
	 * Full pinyin of the name, e.g. "张三" gives "zhangsan"; null gives "".
	 */
	public static String getPingYin(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			sb.append(isHan(c) ? toPinyin(c) : String.valueOf(c));
		}
		return sb.toString();
	}

	/**
	 * First letter of each character's pinyin, e.g. "张三" gives "zs"; null gives "".
	 */
	public static String converterToFirstSpell(String name) {
		if (name == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : name.toCharArray()) {
			if (isHan(c)) {
				String pinyin = toPinyin(c);
				// An empty transliteration adds nothing, so the result can be shorter than the
				// name.
				if (pinyin.length() > 0) {
					sb.append(pinyin.charAt(0));
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
