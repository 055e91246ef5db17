/*
 * Shows a list of PortfolioModel entries as picture cells in a grid, one cell per entry, and opens
 * a picture full screen when its cell is tapped. getView reuses recycled cells through a
 * ViewHolder stored as the view's tag. The holder keeps the entry it was last bound to, so its
 * click handler acts on the entry the cell shows now. getUrl yields a url only for file content
 * and null otherwise; that value goes to ImageController together with a placeholder drawable.
 */
package com.tordabex.sandbox.modules.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.media.fragments.FragmentShowMedia;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import java.util.List;

/**
 * Grid of portfolio pictures; a click opens the picture in FragmentShowMedia.
 */
public class PortfolioAdapter extends BaseAdapter {
    protected Context context;
    protected List<PortfolioModel> list;

    public PortfolioAdapter(Context context, List<PortfolioModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public PortfolioModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a cell's place in the list, not the
        // entry itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new cell is inflated and wired. A recycled cell already has its holder and click
        // listener, so below it is only rebound to the entry at this position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_image_grid_property_item_view, parent, false);
            holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
            // the shared item layout has a delete icon, which is for the edit grid only
            convertView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
            holder.iv_item.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.updateView(getItem(position));
        return convertView;
    }

    public class ViewHolder implements View.OnClickListener {
        public ImageView iv_item;
        public PortfolioModel item;

        protected void updateView(PortfolioModel item) {
            // The entry is kept on the holder because onClick receives only the view and must know
            // which entry the tapped cell currently shows.
            this.item = item;
            ImageController.setImageThumbnail(context, iv_item, getUrl(item), R.drawable.ic_photo_placeholder);
        }

        @Override
        public void onClick(View v) {
            // only real pictures open; the add-new cell (negative id) has no content
            if (v.getId() == R.id.iv_item && item != null && item.getId() >= 0
                    && item.getContent() instanceof FileContentData) {
                DetailActivityNoCollapsing.openWithFragment(context, FragmentShowMedia.class.getName(),
                        FragmentShowMedia.createShowMediaFragmentBundle(item.getContent()), true);
            }
        }
    }

    private static String getUrl(PortfolioModel item) {
        // A null entry and any content other than FileContentData both give a null url.
        ContentData content = item == null ? null : item.getContent();
        return content instanceof FileContentData ? ((FileContentData) content).getUrl() : null;
    }
}
