/*
 * Grid adapter for a list of BasicInfoModel hobbies, where each cell shows the trimmed name on a
 * button with a delete icon. It uses the convertView and tag holder pattern. Each holder is its
 * own delete listener, and its item field is refreshed on every getView, so a delete tap reports
 * the item the cell currently shows to the DeleteHobbiesInterface.
 */
package com.tordabex.sandbox.modules.user.adapters;

import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DeleteHobbiesInterface;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class EditHobbiesGridAdapter extends BaseAdapter {
    private List<BasicInfoModel> list;
    private DeleteHobbiesInterface hobbiesInterface;

    public EditHobbiesGridAdapter(List<BasicInfoModel> list, DeleteHobbiesInterface hobbiesInterface) {
        this.list = new ArrayList<>();
        // The caller's list is kept by reference, so it must not be null. Changes to it appear
        // after notifyDataSetChanged.
        this.list = list;
        this.hobbiesInterface = hobbiesInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BasicInfoModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it shifts whenever an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated and its holder built only when there is no reused view. Otherwise
        // the holder comes back from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_skills_grid_item_view, parent, false);
            holder.bt_item = (AppCompatButton) convertView.findViewById(R.id.bt_item);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

            // The listener is attached once, when the holder is created. Reused cells keep it, and
            // only the holder's item changes.
            holder.iv_delete.setOnClickListener(holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item must be reassigned on every bind, or a reused cell's delete tap would report
        // the item it showed before.
        holder.item = getItem(position);

        String name = holder.item.getName();
        // A null name shows as empty text. A name such as "  Chess " shows as "Chess".
        holder.bt_item.setText(name != null ? name.trim() : "");

        ViewController.showView(holder.iv_delete);

        return convertView;
    }

    @NBSInstrumented
    class ViewHolder implements View.OnClickListener {
        BasicInfoModel item;
        AppCompatButton bt_item;
        ImageView iv_delete;

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // With no callback, the tap is ignored. The trace exit call runs on both branches, so
            // it always pairs with the enter call.
            if (hobbiesInterface == null) {
                NBSEventTraceEngine.onClickEventExit();
            } else {
                hobbiesInterface.onDelete(item);
                NBSEventTraceEngine.onClickEventExit();
            }
        }
    }
}
