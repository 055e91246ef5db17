/*
 * Wraps the system input method service to show, hide or toggle the soft keyboard for a view and
 * to ask whether it is open. Hiding works through the view's window token, so the view has to be
 * attached to a window for a hide to take effect.
 */
package com.tordabex.sandbox.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {
    public static void toggleKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flag 0 shows and HIDE_NOT_ALWAYS hides, so this flips the keyboard's state. A keyboard
        // opened with SHOW_FORCED is not hidden by the toggle.
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * show or hide keyboard
     */
    public static void showOrHideKeyBoard(Context context, View view,
                                          boolean isShow) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    public static void showOrHideKeyBoardAndRequestFocuse(Context context,
                                                          View view,
                                                          boolean isShow) {
        // A null view leaves the keyboard unchanged.
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isShow) {
                view.findFocus();
                // The view needs focus first, since the input method shows only for the focused
                // view.
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }
        }
    }

    public static boolean inputTypeIsOpen(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // isActive() with no view reports whether any view is the input method's current target,
        // not whether the keyboard is on screen.
        return imm.isActive();
    }

    public static boolean isShowKeyBoard(Activity mActivity) {
        // True only when the window's soft input mode equals exactly SOFT_INPUT_STATE_VISIBLE with
        // no adjust flags added. It reads the window setting, not the keyboard on screen.
        return mActivity.getWindow().getAttributes().softInputMode ==
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }
}
