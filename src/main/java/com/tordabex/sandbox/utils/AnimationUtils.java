/*
 * Builds property animators for a view's translation or alpha without starting them, so the caller
 * must call start() on the returned animator.
 */
package com.tordabex.sandbox.utils;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtils {
    /**
     * set translation animation.
     */
    public static ObjectAnimator setTranslation(View view, boolean horizontal,
                                                int values1, int values2) {
        String propertyName;
        // true animates translationX and false animates translationY. The int pixel values are
        // widened to float, so 0 and 200 slide the view 200 pixels.
        if (horizontal) {
            propertyName = "translationX";
        } else {
            propertyName = "translationY";
        }
        return ObjectAnimator.ofFloat(view, propertyName, values1, values2);
    }

    /**
     * set alpha animation
     */
    public static ObjectAnimator setAlpha(View view, float values1, float values2) {
        String propertyName = "alpha";
        return ObjectAnimator.ofFloat(view, propertyName, values1, values2);
    }

}
