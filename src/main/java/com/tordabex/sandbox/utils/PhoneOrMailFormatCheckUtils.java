package com.tordabex.sandbox.utils;

import java.util.regex.Pattern;

/**
 * Format checks for the account typed by the user: a mainland China mobile number or an email.
 */
public class PhoneOrMailFormatCheckUtils {

    // 11 digits starting with 13-19
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
