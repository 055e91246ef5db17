/*
 * Builds text in which each value fills one gap of a template and is drawn in the given color. The
 * template is split on replaceConstant as a regular expression, so "Hi # and #!" with "#" and
 * values "A" and "B" gives "Hi A and B!" with A and B colored.
 */
package com.tordabex.sandbox.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class TextSpannerUtils {
    public static SpannableStringBuilder getSpannerValue(String allValue, String replaceConstant
            , int color, String... value) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        int count = value.length;
        // The split must give at least as many pieces as there are values, and split drops
        // trailing empty pieces.
        String[] strings = allValue.split(replaceConstant);

        for (int i = 0; i < count; i++) {
            builder.append(strings[i]);
            SpannableStringBuilder inbuilder = new SpannableStringBuilder(value[i]);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            //Create a span that will be applied to a specific range of text from an editable string.
            inbuilder.setSpan(colorSpan, 0, value[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(inbuilder);
        }
        // This holds only when exactly one piece follows the last value, and that piece is
        // appended uncolored.
        if ((count + 1) >= strings.length && count < strings.length) {
            builder.append(strings[count]);
        }


        return builder;
    }
}
