/*
 * Parses a decimal int and returns defaultValue when parsing throws, e.g. for null, "" or "12a".
 */
package com.caltevan.utils;

public class ParserUtils {

    public static int getInteger(String value, int defaultValue) {
        try {
            defaultValue = Integer.parseInt(value);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

}
