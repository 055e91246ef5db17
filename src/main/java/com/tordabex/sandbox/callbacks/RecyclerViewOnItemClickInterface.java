package com.tordabex.sandbox.callbacks;

import android.view.View;

/**
 * Clicks on the items of a RecyclerView, reported by its view holders.
 */
public interface RecyclerViewOnItemClickInterface {
    /**
     * @param view     the clicked view, or null
     * @param position the item's position or id, as the holder reports it
     */
    void onRecyclerItemClick(View view, int position);

    /**
     * object is the long-pressed item's data, as its view holder passes it.
     */
    void onRecyclerItemLongPress(int position, Object object);
}
