/*
 * Feeds one page of a paged grid of chat actions: every page's adapter shares the full action list
 * and uses its page index to map grid positions onto a slice of up to 8 entries. Row height
 * depends on whether the whole list spans more than one page, chosen once per inflated view. Views
 * are recycled through a ChatActionViewHolder stored in each view's tag.
 */
package com.tordabex.sandbox.modules.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.views.ChatActionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 单页中的action网格适配器，每页最多8个
 */

public class ChatActionGridAdapter extends BaseAdapter {
    /**
     * The full action list for all pages, not just this page's slice.
     */
    private List<ChatActionModel> actionModels = new ArrayList<>();
    /**
     * The -1 default is always overwritten by the constructor.
     */
    private int currentPageIndex = -1;

    public ChatActionGridAdapter(List<ChatActionModel> actionModels,int pageIndex) {
        this.actionModels = actionModels;
        this.currentPageIndex = pageIndex;
    }

    private boolean hasPointView(){
        // True once the actions overflow a single page of 8; it picks the taller item height.
        return actionModels.size() > 8;
    }


    @Override
    public int getCount() {
        // Count is what is left after the earlier pages, capped at 8; with 19 actions, page 0
        // gives 19-0=19 so 8, and page 2 gives 19-16=3.
        int resource_size = actionModels.size();
        int current_pagesize = currentPageIndex * 8;
        int remainCount = resource_size - current_pagesize;
        if (remainCount >= 8){
            return 8;
        } else {
            return remainCount;
        }
    }

    @Override
    public ChatActionModel getItem(int position) {
        // Grid position is offset by the page start; page 1, position 3 reads index 11.
        int newPosition =currentPageIndex * 8 + position;
        return actionModels.get(newPosition);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the global list index, matching getItem's offset.
        return 8 * currentPageIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatActionViewHolder holder;
        if (convertView == null) {
            holder = new ChatActionViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
            holder.action_img = (ImageView) convertView.findViewById(R.id.iv_action_icon);
            holder.action_name = (TextView) convertView.findViewById(R.id.tv_action_name);
            // Height is set only on fresh inflation; recycled views already carry these layout
            // params.
            setItemViewHeight(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatActionViewHolder) convertView.getTag();
        }
        // The model is re-read on every bind because a recycled holder may have shown another
        // action.
        holder.chatActionModel = getItem(position);
        if (null != holder.chatActionModel){
            holder.action_img.setImageResource(holder.chatActionModel.getResId());
            holder.action_name.setText(holder.chatActionModel.getActionName());
        }
        return convertView;
    }

    /**
     * Uses AbsListView.LayoutParams because the view is a child of a grid; width stays
     * wrap_content.
     */
    private void setItemViewHeight(View convertView) {
        if (null != convertView){
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Context context = convertView.getContext();
            if (this.hasPointView()){
                lp.height = GetResourceUtil.getDimenPx(context,R.dimen.menu_item_action_height);
            } else {
                lp.height = GetResourceUtil.getDimenPx(context,R.dimen.menu_item_nopointaction_height);
            }
            convertView.setLayoutParams(lp);
        }
    }

    public class ChatActionViewHolder {
        public ImageView action_img;
        public TextView action_name;
        public ChatActionModel chatActionModel;
    }
}
