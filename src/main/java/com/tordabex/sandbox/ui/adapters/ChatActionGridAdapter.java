/*
 * Shows one page of chat actions in a grid, eight per page. The constructor takes the full action
 * list and a fixed page index. getCount, getItem and getItemId all add currentPageIndex * 8 to the
 * position, so grid position 0 maps to the page's first action. Each newly inflated cell gets a
 * fixed height, chosen by whether the whole list needs more than one page.
 */
package com.tordabex.sandbox.ui.adapters;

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
import com.tordabex.sandbox.ui.views.ChatActionModel;

import java.util.ArrayList;
import java.util.List;

public class ChatActionGridAdapter extends BaseAdapter {

    private List<ChatActionModel> actionModels = new ArrayList<>();
    /**
     * Page shown by this adapter; the item at grid position p is actionModels[currentPageIndex * 8
     * + p].
     */
    private int currentPageIndex = -1;

    public ChatActionGridAdapter(List<ChatActionModel> actionModels, int currentPageIndex) {
        this.actionModels = actionModels;
        this.currentPageIndex = currentPageIndex;
    }

    // More than one page (8 actions per page) means the page indicator is shown
    private boolean isHavaPointView(){
        return actionModels.size() > 8;
    }

    @Override
    public int getCount() {
        // A full page has eight cells and the last page holds the rest. With 19 actions, page 1
        // gives 19 - 8 = 11, capped to 8, while page 2 gives 19 - 16 = 3.
        int resource_size = actionModels.size();
        int current_pagesize = currentPageIndex * 8;
        int remainCount = resource_size - current_pagesize;
        return remainCount >= 8 ? 8 : remainCount;
    }

    @Override
    public ChatActionModel getItem(int position) {
        int newPosition = currentPageIndex * 8 + position;
        return actionModels.get(newPosition);
    }

    @Override
    public long getItemId(int position) {
        return currentPageIndex * 8 + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatActionViewHolder holder = null;
        if (convertView == null) {
            holder = new ChatActionViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
            holder.action_img = (ImageView) convertView.findViewById(R.id.iv_actionimg);
            holder.action_namme = (TextView) convertView.findViewById(R.id.tv_actionname);
            // Height is set only on freshly inflated cells, and recycled cells keep it. This works
            // because the height depends on the list size, not on the position.
            setItemViewHeight(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatActionViewHolder) convertView.getTag();
        }
        // The holder is rebound to this position's action on every call, so recycled cells show
        // the right data.
        holder.chatActionModel = getItem(position);
        if (holder.chatActionModel != null) {
            holder.action_img.setImageResource(holder.chatActionModel.getResId());
            holder.action_namme.setText(holder.chatActionModel.getActionName());
        }
        return convertView;
    }

    private void setItemViewHeight(View convertView) {
        if (convertView != null) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
            Context context = convertView.getContext();
            // Multi-page grids use the menu_item_action_height dimension; single-page grids use
            // menu_item_nopointaction_height.
            if (isHavaPointView()) {
                lp.height = GetResourceUtil.getDimenPx(context, R.dimen.menu_item_action_height);
            }else {
                lp.height = GetResourceUtil.getDimenPx(context,R.dimen.menu_item_nopointaction_height);
            }
            convertView.setLayoutParams(lp);
        }
    }

    public class ChatActionViewHolder {
        public ImageView action_img;
        public TextView action_namme;
        public ChatActionModel chatActionModel;
    }
}
