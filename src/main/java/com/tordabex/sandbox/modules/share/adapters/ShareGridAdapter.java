/*
 * Adapts a list of ShareModel into grid cells, reusing recycled cells and setting the icon and
 * name on every bind.
 */
package com.tordabex.sandbox.modules.share.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.ShareModel;
import com.tordabex.sandbox.R;

import java.util.List;

/**
 * Grid of share targets (WeChat contacts, moments): an icon over a name for each ShareModel.
 */
public class ShareGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ShareModel> items;

    public ShareGridAdapter(Context context, List<ShareModel> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid, so getItem and getItemId are only reached once a list
        // is present.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the model, so it follows the item rather than its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is used as it is; the icon and name are set again on every call, so no
        // old values are left over.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_share_grid_adapter, parent, false);
        ShareModel model = items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(model.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_share_name)).setText(model.getName());
        return convertView;
    }
}
