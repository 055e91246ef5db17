/*
 * Shows companies in a grid as round avatars with optional names. getView reuses or creates a
 * ViewHolder for each cell and calls updateView, which loads the company's large avatar and shows
 * or hides the name according to showName. Tapping an avatar opens that company's profile in the
 * detail activity, passing the company id in a bundle under "company". Subclasses can override
 * makeViewHolder to supply their own holder.
 */
package com.tordabex.sandbox.ui.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.CompanyAvatarController;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.controllers.ViewsController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CompaniesGridAdapter extends BaseAdapter {

    private List<CompaniesModel> list = new ArrayList<>();
    protected Context context;
    private boolean showName = false;
    /**
     * Title line limit that each holder copies when it is constructed; see setMaxLinesForTitle.
     */
    private int setMaxLines = 2;

    public CompaniesGridAdapter(Context context, List<CompaniesModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CompaniesModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated against the parent without attaching to it. The holder is stored in the
            // view's tag so recycled cells skip the view lookups.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buddies_grid_item_view, parent, false);
            holder = makeViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.updateView(position);

        return convertView;
    }


    /**
     * Affects only holders created after this call, because the ViewHolder constructor applies the
     * limit. Call it before the grid is filled.
     */
    public void setMaxLinesForTitle(int maxLinesForTitle) {
        setMaxLines = maxLinesForTitle;
    }

    public boolean isShowName() {
        return showName;
    }

    /**
     * updateView reads this flag on every bind, so a change shows once the grid redraws.
     */
    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    protected ViewHolder makeViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    class ViewHolder implements View.OnClickListener {
        CircleImageView civ_item;
        TextView tv_name;
        CompaniesModel item;

        public ViewHolder(View rootView) {
            civ_item = (CircleImageView) rootView.findViewById(R.id.civ_item);
            civ_item.setOnClickListener(this);
            tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            // The name starts hidden; updateView shows it only when showName is set.
            ViewController.hideView(tv_name);
            tv_name.setMaxLines(setMaxLines);
        }

        public void updateView(int position) {
            // Keeps the bound company so that a later tap on this reused cell opens the company
            // now shown.
            item = getItem(position);

            String url = CompanyAvatarController.largeUrl(item.getId());
            // Passes ic_default_company as the default image for the thumbnail.
            ImageController.setImageThumbnail(context,civ_item,url,R.drawable.ic_default_company);

            if (showName) {
                ViewsController.showView(tv_name);
                ViewsController.setText(tv_name, item.getName());
            } else {
                ViewsController.hideView(tv_name);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public Pair<View, String> getAvatarViewPair() {
            // Pairs the avatar with its transition name for a shared-element transition;
            // transition names exist from Lollipop on.
            return new Pair<View, String>(civ_item, civ_item.getTransitionName());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.civ_item:
                    CompaniesModel item = this.item;

                    // Does nothing if the cell was never bound.
                    if (item != null) {
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("company", item.getId());
                        NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.COMPANY_PROFILE, mBundle);
                    }
                    break;
            }
        }
    }
}
