/*
 * Feeds a ViewPager from its own copy of a building's attachments. setItems replaces that copy;
 * getItemPosition returning POSITION_NONE makes the pager rebuild every page on the next
 * notifyDataSetChanged. instantiateItem creates one full-size ImageView per page, asks
 * ImageController to load the attachment's content with a wide placeholder, and returns the view
 * as the page key, which destroyItem removes again.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.models.AttachmentModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a building's photos on its detail screen; each page is an image loaded from the
 * attachment's content URL.
 */
public class BuildingAttachmentsViewPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * A list owned by the adapter. Adding or removing entries in the caller's list changes nothing
     * here until setItems is called again.
     */
    private final List<AttachmentModel> items = new ArrayList<>();

    public BuildingAttachmentsViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the photos; null shows none. The caller calls notifyDataSetChanged.
     */
    public void setItems(List<AttachmentModel> attachments) {
        // Clearing first means two calls replace the pages instead of adding to them; for example,
        // 3 photos and then 2 photos leave 2 pages.
        items.clear();
        if (attachments != null)
            items.addAll(attachments);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the ImageView itself, as returned by instantiateItem.
        return view == o;
    }

    /**
     * For example, after setItems the pager drops the view at index 2 and builds a new one, so
     * that page shows the new items.get(2) rather than the old photo.
     */
    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after setItems.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A null entry gives a null URL instead of a NullPointerException here; the placeholder is
        // passed along in both cases.
        AttachmentModel model = items.get(position);
        ImageController.setImageThumbnail(context, imageView, model == null ? null : model.getContent(),
                R.drawable.ic_photo_placeholder_wide);
        // The view must be added to the container before it is returned, or the page would stay
        // blank.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView returned by instantiateItem for this position.
        container.removeView((View) object);
    }
}
