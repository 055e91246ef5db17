/*
 * RecyclerView adapter that shows filter categories (MutiTagModel) as square tiles with a name and
 * an icon, and toggles selection on tap. Binding sizes each tile from
 * FilterViewSelectDialog.rectangle and picks the background, text colour and icon from isSelected.
 * A click flips the selected flag of the model stored in the view tag. It then reports the whole
 * list and an "all" flag to OnCategoryListener. onClick does not call notify itself, so redrawing
 * is left to the listener or to a later rebind.
 */
package com.tordabex.sandbox.modules.main.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.model.MutiTagModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.CategoryHolder> {

    private List<MutiTagModel> categoryModelList = new ArrayList<>();
    private Context context;

    public FilterCategoryAdapter(Context context) {
        this.context = context;
    }

    public List<MutiTagModel> getCategoryModelList() {
        return categoryModelList;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, and does not notify; the new content
     * shows once the adapter is refreshed.
     */
    public void setList(List<MutiTagModel> list) {
        this.categoryModelList = list;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_category, parent, false);
        CategoryHolder holder = new CategoryHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        final MutiTagModel searchConditionModel = categoryModelList.get(position);
        holder.tv_name.setText(String.valueOf(searchConditionModel.getName()));
        ImageController.setImageThumbnail(context, holder.iv_icon, searchConditionModel.getIcon(), R.color.transparent);

        // The bound model is stored as the frame's tag, so onClick can read the tapped item
        // without looking up its adapter position.
        holder.linear_frame.setTag(searchConditionModel);

        // The icon view is hidden when StringUtil.isNull reports no icon value.
        if (StringUtil.isNull(searchConditionModel.getIcon())) {
            ViewController.setVisible(false, holder.iv_icon);
        } else {
            ViewController.setVisible(true, holder.iv_icon);
        }

        // Each tile is a square with a side of 74% of rectangle, truncated to int. For example, a
        // rectangle of 200 gives a 148 by 148 tile.
        float realWidth = FilterViewSelectDialog.rectangle * 0.74f;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) realWidth, (int) realWidth);
        holder.linear_frame.setLayoutParams(params);
        // The selected state uses the pressed background, white text and the selected icon. The
        // unselected state uses the normal background, black text and the plain icon.
        if (searchConditionModel.isSelected()) {
            holder.linear_frame.setBackgroundResource(R.drawable.bg_btn_filter_category_press);
            holder.tv_name.setTextColor(GetResourceUtil.getColor(context, R.color.white));

            ImageController.setImageThumbnail(context, holder.iv_icon, searchConditionModel.getIconSelected(), R.color.transparent);

        } else {
            holder.linear_frame.setBackgroundResource(R.drawable.bg_btn_filter_category);
            holder.tv_name.setTextColor(GetResourceUtil.getColor(context, R.color.black));

            ImageController.setImageThumbnail(context, holder.iv_icon, searchConditionModel.getIcon(), R.color.transparent);

        }
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    @NBSInstrumented
    class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout linear_frame;
        private TextView tv_name;
        private ImageView iv_icon;
        private View rootView;

        public CategoryHolder(View itemView) {
            super(itemView);
            linear_frame = (LinearLayout) itemView.findViewById(R.id.linear_frame);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            rootView = itemView.findViewById(R.id.rootView);
            linear_frame.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The trace-engine enter and exit calls wrap the whole click body.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            MutiTagModel searchConditionModel = (MutiTagModel) v.getTag();
            if (searchConditionModel.isSelected()) {
                searchConditionModel.setSelected(false);
            } else {
                searchConditionModel.setSelected(true);
            }
            if (onCategoryListener != null) {
                boolean isAll = false;
                // An id of Integer.MAX_VALUE marks the entry that stands for "all". isAll is true
                // only when that entry was the one tapped.
                if (Integer.MAX_VALUE == searchConditionModel.getId()) {
                    isAll = true;
                }
                onCategoryListener.onChangeCategory(categoryModelList, isAll);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * The listener is optional. While it is null, a click only toggles the model's flag.
     */
    private OnCategoryListener onCategoryListener = null;

    public void setOnCategoryListener(OnCategoryListener onCategoryListener) {
        this.onCategoryListener = onCategoryListener;
    }

    interface OnCategoryListener {
        void onChangeCategory(List<MutiTagModel> categoryModelList, boolean isAll);
    }
}
