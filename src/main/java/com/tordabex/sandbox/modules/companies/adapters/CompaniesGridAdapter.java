/*
 * Feeds a grid of company avatars, keeping the list in the order it was given. getView inflates or
 * reuses a cell and its ViewHolder binds the company at that position. The name's line limit is
 * applied only when a holder is created, so setMaxLinesForTitle must run before cells exist, while
 * showName is checked on every bind. Tapping an avatar opens the company profile fragment in a
 * DetailActivityNoCollapsing, but only once the cell has been bound to a company.
 */
package com.tordabex.sandbox.modules.companies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.companies.controllers.CompanyAvatarURLController;
import com.tordabex.sandbox.modules.companies.fragments.FragmentCompanyProfile;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CompaniesGridAdapter extends BaseAdapter {

    private List<CompaniesModel> list = new ArrayList<>();
    protected Context context;
    private boolean showName = false;
    /**
     * This holds the line limit for the name label, defaulting to two lines; it is set through
     * setMaxLinesForTitle.
     */
    private int setMaxLines=2;

    public CompaniesGridAdapter(Context context, List<CompaniesModel> companiesItems) {
        // The list is referenced, not copied or sorted, so changes the caller makes show up once
        // the grid redraws.
        list = companiesItems;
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
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The buddies cell layout is reused here, so the holder relies on the civ_item and
            // tv_name ids existing in it.
            convertView = inflater.inflate(R.layout.buddies_grid_item_view, parent, false);
            holder = makeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.updateView(position);

        return convertView;
    }

    public void setMaxLinesForTitle(int setMaxLines) {
        this.setMaxLines = setMaxLines;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    private ViewHolder makeViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @NBSInstrumented
    class ViewHolder implements View.OnClickListener {

        CircleImageView civ_item;
        CompaniesModel item;
        TextView tv_name;

        public ViewHolder(View rootView) {
            civ_item = (CircleImageView) rootView.findViewById(R.id.civ_item);
            civ_item.setOnClickListener(this);
            tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            ViewController.hideView(tv_name);
            // The limit is read only here, so later calls to setMaxLinesForTitle do not reach
            // cells that already exist.
            tv_name.setMaxLines(setMaxLines);
        }

        public void updateView(int position) {
            item = getItem(position);
            // The company id selects the large avatar URL, and the default company drawable is the
            // fallback image.
            String url = CompanyAvatarURLController.largeUrl(item.getId());
            ImageController.setImageThumbnail(context, civ_item, url, R.drawable.ic_default_company);
            if (showName) {
                ViewsController.showView(tv_name);
                ViewsController.setText(tv_name, item.getName());
            } else {
                ViewsController.hideView(tv_name);
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.civ_item:
                    CompaniesModel model = item;
                    // item stays null until updateView has run, so a click before the first bind
                    // does nothing.
                    if (model == null) {
                        break;
                    }
                    DetailActivityNoCollapsing.openWithFragment(context, FragmentCompanyProfile.class.getName(), FragmentCompanyProfile.makeArguments(model.getId()), true);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
