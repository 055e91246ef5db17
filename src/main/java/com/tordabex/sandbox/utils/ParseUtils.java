package com.tordabex.sandbox.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParseUtils {

    /**
     * Empty or null input gives an empty mutable list; "a,,b" gives ["a", "", "b"] because split
     * keeps inner empty items.
     */
    public static List<String> parseSkillsToList(String value) {
        return TextUtils.isEmpty(value) ? new ArrayList<>()
                : new ArrayList<>(Arrays.asList(value.split(",")));
    }
}
