/*
 * Shows search tags as TextViews built from item_search_tag_adapter. clearAndAddAll replaces the
 * backing list and notifies the host view. getView binds each tag's name and stores the model
 * itself as the TextView's tag. The adapter's single onClick reads that tag back and hands it to
 * the listener given at construction, between NBSEventTraceEngine enter and exit calls.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.fragments.OnSearchTagClickListerner;
import com.tordabex.sandbox.modules.buildings.models.SearchTagModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot search tags for a FlowTagLayout; a click hands the tag to the listener.
 */
@NBSInstrumented
public class SearchTagAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context mContext;
    /**
     * Owned by the adapter: clearAndAddAll copies the caller's entries in rather than keeping the
     * caller's list.
     */
    private final List<SearchTagModel> mDataList = new ArrayList<>();
    private final OnSearchTagClickListerner onSearchTagClickListerner;

    public SearchTagAdapter(Context context, OnSearchTagClickListerner onSearchTagClickListerner) {
        mContext = context;
        this.onSearchTagClickListerner = onSearchTagClickListerner;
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
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_tag_adapter, parent, false);
        TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
        SearchTagModel t = mDataList.get(position);
        tv_tag.setText(t.getTagName());
        // The model rides on the view so one shared onClick can tell which tag was hit; since it
        // is set again on each bind, a recycled view reports its current tag, not an old one.
        tv_tag.setTag(t);
        tv_tag.setOnClickListener(this);
        return convertView;
    }

    /**
     * Replaces the tags shown.
     */
    public void clearAndAddAll(List<SearchTagModel> datas) {
        mDataList.clear();
        if (datas != null)
            mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (onSearchTagClickListerner != null)
            onSearchTagClickListerner.onSearchTagClick((SearchTagModel) v.getTag());
        NBSEventTraceEngine.onClickEventExit();
    }
}
