/*
 * A FlexibleAdapter of OrderIconsViewModel cells with no extra behaviour. Its constructor marks
 * the starting list @NonNull and passes it straight to the superclass.
 */
package com.tordabex.sandbox.modules.user.adapters;

import android.support.annotation.NonNull;

import com.tordabex.sandbox.modules.user.models.OrderIconsViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class OrderIconsAdapter extends FlexibleAdapter<OrderIconsViewModel> {
    public OrderIconsAdapter(@NonNull List<OrderIconsViewModel> items) {
        super(items);
    }
}
