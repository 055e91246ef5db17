/*
 * Holds the title view of one TextListAdapter row.
 */
package com.pingplusplus.nocard.adapter;

import android.widget.TextView;

class ItemHolder {

    final TextListAdapter owner;
    TextView titleView;

    ItemHolder(TextListAdapter owner) {
        this.owner = owner;
    }
}
