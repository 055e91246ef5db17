package com.tordabex.sandbox.modules.dashboard.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page transitions can be slowed down: setScrollDurationFactor(5) makes the
 * banner carousel's automatic page changes take five times as long.
 */
public class SandboxViewPager extends ViewPager {

    private ScrollerCustomDuration scroller;

    public SandboxViewPager(Context context) {
        super(context);
        postInitViewPager();
    }

    public SandboxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    // Swaps the pager's own scroller for one whose durations can be scaled
    private void postInitViewPager() {
        try {
            // "mScroller" is a private field of the support ViewPager, reached by reflection.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new ScrollerCustomDuration(getContext(), new DecelerateInterpolator());
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    /**
     * Multiplies the duration of later page scrolls by the given factor (1 is the normal speed).
     */
    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) {
            scroller.setScrollDurationFactor(scrollFactor);
        }
    }

    private static class ScrollerCustomDuration extends Scroller {

        private double scrollFactor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double scrollFactor) {
            this.scrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Every duration is scaled and truncated to int, e.g. 250 ms at factor 5 becomes 1250
            // ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
