/*
 * Feeds a ListView with place rows, each showing a title, an optional address, a formatted
 * distance and a selection marker. setData copies the given places into the adapter's own list and
 * refreshes the view. getView fills recycled row views through a ViewHolder cached in each view's
 * tag. setSelectedIndex moves the marker by redrawing all rows, and the one row whose position
 * equals selectedIndex shows it.
 */
package com.tordabex.sandbox.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.akario.controller.PlaceModelController;
import com.caltevan.akario.model.PlaceContentData;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists places with name, address and distance, marking the selected one.
 */
public class LocationListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Owned by the adapter. setData replaces its contents instead of keeping the caller's list, so
     * later edits to that list do not show until setData runs again.
     */
    private List<PlaceContentData> placesModels=new ArrayList<PlaceContentData>();

    public LocationListAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * The list passed in must not be null, since addAll is called on it.
     */
    public void setData(List<PlaceContentData> list){
        placesModels.clear();
        placesModels.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return placesModels.size();
    }
    @Override
    public PlaceContentData getItem(int position) {
        // A position at or past the end yields null rather than throwing, and getView draws that
        // as a blank row.
        return placesModels==null||placesModels.size()<=position?null:placesModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public  View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates item_location and looks up its four views once, while a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_location, parent, false);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.iv_selected = convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlaceContentData placesModel=getItem(position);
        // A missing place still resets every field, so a recycled row shows no leftover name,
        // address or distance.
        if (placesModel==null) {
            holder.tv_address.setVisibility(View.GONE);
            holder.tv_name.setText("");
            PlaceModelController.setDistanceString(mContext, holder.tv_distance, 0);
        }else{
            String address=placesModel.getAddress();
            if (StringUtil.isNull(address)) {
                holder.tv_address.setVisibility(View.GONE);
            }
            else {
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(address);
            }
            holder.tv_name.setText(placesModel.getTitle());
            PlaceModelController.setDistanceString(mContext, holder.tv_distance, placesModel.getDistance());
        }
        // selectedIndex starts at 0, so the first row carries the marker until setSelectedIndex is
        // called.
        if(position==selectedIndex){
            holder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            holder.iv_selected.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_address;
        public TextView tv_name;
        public TextView tv_distance;
        public View iv_selected;
    }
    
    private int selectedIndex;
    public void setSelectedIndex(int index){
    	selectedIndex=index;
    	notifyDataSetChanged();
    }
}
