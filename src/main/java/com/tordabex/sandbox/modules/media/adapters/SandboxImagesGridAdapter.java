/*
 * BaseAdapter over a list of SandboxImageModel entries. Each cell is a bare ImageView of fixed 100
 * dp height, center-cropped and filled with a thumbnail of the model's content through
 * ImageController. Only the list reference is stored, so a caller who changes that list needs
 * notifyDataSetChanged for the grid to follow.
 */
package com.tordabex.sandbox.modules.media.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.caltevan.models.SandboxImageModel;

import java.util.List;

/**
 * Grid of the server's ready-made avatar or background pictures to choose from.
 */
public class SandboxImagesGridAdapter extends BaseAdapter {

    /**
     * Converted to pixels with DensityUtil for each new cell; for example, 100 dp becomes 300 px
     * at 3x density.
     */
    private static final int ITEM_HEIGHT_DP = 100;

    private final Context context;
    private final List<SandboxImageModel> images;

    public SandboxImagesGridAdapter(Context context, List<SandboxImageModel> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return images == null ? 0 : images.size();
    }

    @Override
    public SandboxImageModel getItem(int position) {
        // Unlike getCount, this has no null guard. It is only reached for positions below
        // getCount, which is 0 when the list is null.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are the ImageViews made below, so the cast holds. Only new views get
        // layout params and a scale type.
        ImageView iv_item = (ImageView) convertView;
        if (iv_item == null) {
            iv_item = new ImageView(context);
            iv_item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, ITEM_HEIGHT_DP)));
            iv_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs on every bind, recycled cells included, so a reused cell is given the new picture.
        ImageController.setImageThumbnail(context, iv_item, getItem(position).getContent(), R.drawable.ic_photo_placeholder);
        return iv_item;
    }
}
