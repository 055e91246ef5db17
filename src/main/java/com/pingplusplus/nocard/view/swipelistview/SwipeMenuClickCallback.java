package com.pingplusplus.nocard.view.swipelistview;

/**
 * Called when the action at index of the row at position is picked; true keeps the menu open.
 */
public interface SwipeMenuClickCallback {
    /**
     * index is the place of the picked title in menu.getItems().
     */
    boolean onMenuItemClick(int position, SwipeMenuItem menu, int index);
}
