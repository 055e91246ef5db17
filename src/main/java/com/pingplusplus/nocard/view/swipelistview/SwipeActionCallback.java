package com.pingplusplus.nocard.view.swipelistview;

/**
 * Fills the actions of a row's menu before it is shown.
 */
public interface SwipeActionCallback {
    /**
     * The callback adds titles to menu; their order fixes each action's index.
     */
    void onSwipeAction(SwipeMenuItem menu);
}
