/*
 * Builds the swipe menu for a list row from its view type. Type 0, which CardListAdapter gives
 * only to the first row, gets the default-card menu; type 1 gets the ordinary card menu; any other
 * type gets none.
 */
package com.pingplusplus.nocard.activity;

import com.pingplusplus.nocard.view.swipelistview.SwipeActionCallback;
import com.pingplusplus.nocard.view.swipelistview.SwipeMenuItem;

class SwipeActionListener implements SwipeActionCallback {

    final ManagerCardActivity activity;

    SwipeActionListener(ManagerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipeAction(SwipeMenuItem menu) {
        switch (menu.getViewType()) {
            case 0:
                activity.createDefaultCardMenu(menu);
                break;
            case 1:
                activity.createCardMenu(menu);
                break;
        }
    }
}
