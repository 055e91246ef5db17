package com.tordabex.sandbox.callbacks;

/**
 * Callback to show or hide the soft keyboard of the comment input
 */

public interface KeyboardInterface {
    void onShowKeyBoard();

    void onHideKeyBoard();
}
