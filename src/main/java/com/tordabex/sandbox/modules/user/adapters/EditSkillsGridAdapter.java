/*
 * Shows each skill string as a button with a delete icon next to it. Each cell's holder is also
 * its click listener and keeps the skill it currently shows, so a tap on the delete icon passes
 * that exact string to the callback. The list is held by reference, and getCount reads its size on
 * each call.
 */
package com.tordabex.sandbox.modules.user.adapters;

import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DeleteSkillsInterface;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Grid of skill buttons, each with a delete icon that reports its skill to the delete callback.
 */
public class EditSkillsGridAdapter extends BaseAdapter {
    private List<String> list;
    private DeleteSkillsInterface skillsInterface;

    public EditSkillsGridAdapter(List<String> list, DeleteSkillsInterface skillsInterface) {
        this.list = list;
        this.skillsInterface = skillsInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when items are removed from the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_skills_grid_item_view, parent, false);
            holder.bt_item = (AppCompatButton) convertView.findViewById(R.id.bt_item);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            // The listener is attached only once, when the cell is created. Recycled cells still
            // report the right skill because item is updated on every bind.
            holder.iv_delete.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must be set on every bind; otherwise the delete icon of a recycled cell would report the
        // skill it showed before.
        holder.item = getItem(position);
        // Trimming affects only the displayed text; the callback receives the string as it is
        // stored, and a null item is shown as blank.
        holder.bt_item.setText(holder.item != null ? holder.item.trim() : "");
        ViewController.showView(holder.iv_delete);
        return convertView;
    }

    @NBSInstrumented
    class ViewHolder implements View.OnClickListener {
        String item;
        AppCompatButton bt_item;
        ImageView iv_delete;

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Taps do nothing when no callback was given.
            if (skillsInterface != null) {
                skillsInterface.onDelete(item);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
