/*
 * Grid adapter for editing a portfolio, where each cell shows an image and a delete button. An
 * entry whose id is -1 instead shows an add placeholder with no delete button. Taps on the delete
 * button pass the item to `deleteInterface`. Taps on the image of a negative-id entry ask
 * `deleteInterface` to add a new one. Each inflated cell keeps its holder in the view tag, so
 * recycled cells skip the lookups.
 */
package com.tordabex.sandbox.modules.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.PortfolioDeleteInterface;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class EditPortfolioGridAdapter extends PortfolioAdapter {

    /**
     * May be null, and then both buttons ignore taps entirely, without reaching the superclass
     * handler.
     */
    private PortfolioDeleteInterface deleteInterface;

    public void setDeleteInterface(PortfolioDeleteInterface deleteInterface) {
        this.deleteInterface = deleteInterface;
    }

    public EditPortfolioGridAdapter(Context context, List<PortfolioModel> list, PortfolioDeleteInterface deleteInterface) {
        super(context, list);
        this.deleteInterface = deleteInterface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new cell is inflated and wired only when there is no recycled view; otherwise its
        // stored holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_image_grid_property_item_view, parent, false);

            holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

            // One holder listens to both images, so `onClick` tells them apart by view id.
            holder.iv_delete.setOnClickListener(holder);
            holder.iv_item.setOnClickListener(holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.updateView(getItem(position));

        return convertView;
    }

    @NBSInstrumented
    class ViewHolder extends PortfolioAdapter.ViewHolder implements View.OnClickListener {
        ImageView iv_delete;

        @Override
        protected void updateView(PortfolioModel item) {
            // The placeholder path stores the item itself because the superclass update is skipped
            // here, and `onClick` reads `item` later.
            if (item.getId() == -1) {
                this.item = item;
                ImageController.setImageThumbnail(context,
                        iv_item,
                        R.drawable.ic_add_new,
                        android.R.color.darker_gray);

                ViewController.hideView(iv_delete);
            } else {
                // The delete button is shown again because a recycled cell may have had it hidden
                // for the placeholder.
                ViewController.showView(iv_delete);
                super.updateView(item);
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.iv_delete:
                    // Returning early also skips `super.onClick`, so the close call is made here
                    // to keep enter and exit paired.
                    if (deleteInterface == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    deleteInterface.onDeletePortfolio(item);
                    break;
                case R.id.iv_item:
                    if (deleteInterface == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // Any negative id counts as the add cell here, which is broader than the -1
                    // test in `updateView`.
                    if (item.getId() < 0)
                        deleteInterface.onAddNewPortfolio(true);
                    break;
            }
            // The superclass handler runs after either branch, including for the add cell.
            super.onClick(v);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
