/*
 * Listens for global layout only while attached and stops listening when detached, so it sends no
 * callbacks while off screen. The last known state is kept in keyboardShowing, and the listener is
 * called only when that state flips, never on every layout pass.
 */
package com.tordabex.sandbox.modules.webview.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Tells its listener when the soft keyboard opens or closes: after each layout of the window it compares the
 * visible part of the window with the window's height; a quarter or more hidden means the keyboard is up.
 */
public class KeyboardLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    private SoftKeyboardVisibilityChangeListener listener;
    private boolean keyboardShowing;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        View root = getRootView();
        int height = root.getHeight();
        // Before the first layout the root view has no height; this check skips that pass so it is
        // not reported as a hidden keyboard.
        if (height == 0) {
            return;
        }
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        // Integer division: with a height of 1920 the limit is 480. A visible bottom of 1100
        // leaves 820 hidden, which counts as shown; a bottom of 1800 leaves 120, which counts as
        // hidden.
        boolean showing = height - visible.bottom > height / 4;
        // keyboardShowing starts false, so a first layout with no keyboard sends nothing.
        if (showing != keyboardShowing) {
            // The state is updated even with no listener set, so a listener added later hears only
            // about changes after that point.
            keyboardShowing = showing;
            if (listener != null) {
                if (showing) {
                    listener.onSoftKeyboardShow();
                } else {
                    listener.onSoftKeyboardHide();
                }
            }
        }
    }
}
