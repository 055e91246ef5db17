package com.pingplusplus.nocard.adapter;

import android.content.Context;

import java.util.List;

/**
 * The bank names, then the card types, in the bank picker.
 */
public class CardAdapter extends TextListAdapter {

    /**
     * Adds no behaviour of its own; each row shows String.valueOf of its item.
     */
    public CardAdapter(Context context, List names) {
        super(context, names);
    }
}
