/*
 * Collection helpers that treat null as empty and share -1 as the "no position" value.
 */
package com.tordabex.sandbox.utils;

import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.Random;

public class CollectionUtils {
    public static final int INVALID_POSITION = -1;

    public static boolean isEmpty(@Nullable Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean validPosition(@Nullable Collection<?> values, int position) {
        // A valid position satisfies 0 <= position < size, and any position in a null or empty
        // collection is invalid.
        return !isEmpty(values) && (position >= 0) && (position < values.size());
    }

    public static int size(@Nullable Collection<?> values) {
        return isEmpty(values) ? 0 : values.size();
    }

    public static int getRandomPosition(@Nullable Collection<?> values) {
        final int startPosition = 0;
        int randomPosition = INVALID_POSITION;
        int size = size(values);
        // For size 3, nextInt(3) gives 0, 1 or 2. A null or empty collection skips this and
        // returns -1.
        if (size > 0) {
            Random r = new Random();
            randomPosition = r.nextInt(size - startPosition) + startPosition;
        }
        return randomPosition;
    }

}
