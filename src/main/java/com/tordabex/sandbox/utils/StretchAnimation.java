package com.tordabex.sandbox.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stretches a view's height between minSize (closed) and maxSize (open) and reports the end.
 */
public class StretchAnimation {

    public interface AnimationListener {
        void animationEnd(boolean isOpen);
    }

    private final int maxSize;
    private final int minSize;
    private final long duration;
    private TimeInterpolator interpolator;
    private AnimationListener animationListener;
    private ValueAnimator animator;

    public StretchAnimation(int maxSize, int minSize, long duration) {
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.duration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void open(View view) {
        stretch(view, true);
    }

    public void close(View view) {
        stretch(view, false);
    }

    private void stretch(final View view, final boolean isOpen) {
        if (view == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int from = params != null && params.height >= 0 ? params.height : view.getHeight();
        animator = ValueAnimator.ofInt(from, isOpen ? maxSize : minSize);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.height = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && animationListener != null) {
                    animationListener.animationEnd(isOpen);
                }
            }
        });
        animator.start();
    }
}
