/*
 * Builds a comma-separated location from city, building, floor and room, dropping any part that is
 * null or empty.
 */
package com.tordabex.sandbox.controllers;

import android.text.TextUtils;

public class LocationController
{

    public static final String generateLocation(String city ,String building ,String floor ,String room) {
        StringBuffer locationBuffer = new StringBuffer();
        appendStringWithHeadingComma(locationBuffer,city);
        appendStringWithHeadingComma(locationBuffer, building);
        appendStringWithHeadingComma(locationBuffer, floor);
        appendStringWithHeadingComma(locationBuffer, room);

        return locationBuffer.toString() ;

    }
    /**
     * A separator is added only once the buffer already holds text, so ("A", "", "3", null) gives
     * "A, 3" and four empty parts give "". A null buffer is ignored.
     */
    public static final void appendStringWithHeadingComma(StringBuffer buffer ,String value ) {

        if (buffer != null && !TextUtils.isEmpty(value)){
            if (buffer.length() > 0) {
                buffer.append(", ");
            }
            buffer.append(value);
        }
    }
}
