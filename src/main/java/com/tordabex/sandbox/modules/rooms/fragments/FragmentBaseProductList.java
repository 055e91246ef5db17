/*
 * Abstract product-list fragment that fixes the layout and starts with an empty RoomListAdapter,
 * leaving subclasses to fetch the first page and any later pages.
 */
package com.tordabex.sandbox.modules.rooms.fragments;

import android.os.Message;

import com.caltevan.models.BaseProductModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.rooms.adapters.RoomListAdapter;
import com.tordabex.sandbox.modules.rooms.viewModels.BaseProductItemViewModel;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;

public abstract class FragmentBaseProductList extends FragmentBaseList<RoomListAdapter, BaseProductItemViewModel, BaseProductModel> {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }


    @Override
    protected RoomListAdapter makeAdapter() {

        // The adapter starts empty; rows appear only once a subclass's requests fill it.
        return new RoomListAdapter(activity, new ArrayList<>());
    }


    /**
     * Messages are ignored here.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected abstract void requestData();

    @Override
    protected abstract void loadMoreData();
}
