package com.tordabex.sandbox.callbacks;

/**
 * Call Back is called when the restaurant data changes
 */

public interface RestaurantDataChangedCallBack {
    /**
     * Called whenever the restaurant data changes.
     */
    void OnDataChanged();
}
