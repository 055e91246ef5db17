/*
 * Adapter that turns a list of filter items into clickable tag views and toggles an item's
 * selected flag when its view is tapped. It keeps its own list, filled through onlyAddAll or
 * clearAndAddAll, and both of these redraw the views. After each toggle it first informs the
 * optional all-items callback, then the filter-changed listener, so listeners see the updated
 * flags. Selection lives in the item objects themselves rather than in the adapter.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnFilterChangedListener;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterItem;
import com.tordabex.sandbox.modules.buildings.viewModels.TagFilterViewModel;
import com.tordabex.sandbox.widget.tag.OnInitSelectedPosition;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition,View.OnClickListener {
    private final Context mContext;
    /**
     * Owned by the adapter, but the items in it are the caller's own objects, so clicks change the
     * selected flag on those shared instances.
     */
    private final List<CommunitiesFilterItem> mDataList;
    private OnFilterChangedListener filterChangedListener;
    /**
     * May be null; when null, clicks skip both the all-item and the other-item notifications.
     */
    private TagFilterViewModel.OnAllItemsPressed onAllItemsPressed;

    public TagAdapter(Context context,OnFilterChangedListener onFilterChangedListener,	final TagFilterViewModel.OnAllItemsPressed onAllItemsPressed) {
        mContext = context;
        mDataList = new ArrayList<CommunitiesFilterItem>();
        this.filterChangedListener = onFilterChangedListener;
        this.onAllItemsPressed=onAllItemsPressed;
    }

    public void setFilterChangedListener(OnFilterChangedListener filterChangedListener) {
        this.filterChangedListener = filterChangedListener;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is never reused; inflating with a
        // null parent means layout params from the parent are not applied.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
        TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
        CommunitiesFilterItem t = mDataList.get(position);

        tv_tag.setText(t.getName());
        tv_tag.setSelected(t.isSelected());
        // The view carries its item so onClick can find it without knowing the position.
        tv_tag.setTag(t);
        tv_tag.setOnClickListener(this);


        return convertView;
    }

    /**
     * Appends without clearing, so passing the same items twice shows each of them twice.
     */
    public void onlyAddAll(List<CommunitiesFilterItem> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<CommunitiesFilterItem> datas) {
        // The list is emptied first, then filled through onlyAddAll, which triggers a single
        // redraw.
        mDataList.clear();
        onlyAddAll(datas);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Depends only on parity and not on item state: positions 0, 2 and 4 report true, while 1
        // and 3 report false.
        return (position % 2 == 0);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only a default branch exists, so every clicked view follows the same path.
        switch (v.getId()) {
            default:
                CommunitiesFilterItem t = (CommunitiesFilterItem) v.getTag();
                // The toggle runs before either callback. For example, an unselected tag becomes
                // selected, and onOtherItemPressed then receives true.
                t.setSelected(!t.isSelected());
                // The "all" item always stays selected once pressed
                if(onAllItemsPressed!=null&& "all".equals(t.getKey())){
                    onAllItemsPressed.onAllItemsPressed();
                    // Forced back to true after the toggle, so pressing an already-selected "all"
                    // item first flips it to false and then restores it.
                    t.setSelected(true);
                }else if(onAllItemsPressed!=null){
                    onAllItemsPressed.onOtherItemPressed(t.isSelected());
                }
                // Runs last, after the flags and the all-item callback have been handled.
                if (filterChangedListener != null) {
                    filterChangedListener.onFilterChanged();
                }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
