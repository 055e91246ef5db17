package com.tordabex.sandbox.modules.cityselecter.utils;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into pinyin initials for the A-Z city index. Each first-level GB2312 hanzi
 * (the common ones, ordered by pinyin) maps to its initial through the code ranges below; other
 * characters are kept as they are.
 */
public class CharacterParser {

    private static CharacterParser instance;

    /** First GB2312 code (zone * 100 + position) of each initial, and the end of level one. */
    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * One fewer than SECTION_STARTS, so SECTION_STARTS[i + 1] stays in range and the last start
     * only ends 'z'.
     */
    private static final char[] INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    public static CharacterParser getInstance() {
        // Created on first use.
        if (instance == null)
            instance = new CharacterParser();
        return instance;
    }

    /**
     * The text with every first-level hanzi replaced by its lower-case pinyin initial.
     */
    public String getSelling(String chs) {
        StringBuilder result = new StringBuilder();
        // Null text gives an empty string.
        if (chs == null)
            return "";
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            char initial = initialOf(c);
            result.append(initial != 0 ? initial : c);
        }
        return result.toString();
    }

    private char initialOf(char c) {
        // ASCII is kept as it is, without encoding.
        if (c < 0x80)
            return 0;
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        // Characters GB2312 cannot encode, or encodes in one byte, are kept as they are.
        if (bytes.length != 2)
            return 0;
        // Zone and position from the two bytes, e.g. bytes 0xB0 0xA1 give 16 * 100 + 1 = 1601, the
        // first start, so 'a'.
        int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        // Codes below the first start or at or above the last one match no range and give 0.
        for (int i = 0; i < INITIALS.length; i++) {
            if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1])
                return INITIALS[i];
        }
        return 0;
    }
}
