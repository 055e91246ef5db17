/*
 * Grid adapter over AppBean items. getView shows each bean's icon and name and attaches a fresh
 * click listener on each bind, and that listener turns the entry's position into an ImStore event.
 * The list passed in is kept, not copied.
 */
package com.tordabex.sandbox.modules.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.model.ImStore;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.bean.AppBean;
import com.tordabex.sandbox.modules.chat.event.ImageEvent;

import java.util.ArrayList;

/**
 * 聊天功能网格（图片、拍照、位置、语音）. A tap on an enabled entry posts an ImageEvent on the IM
 * event bus with its place in the grid (1 gallery, 2 camera, 3 location), which the chat screen
 * handles in onEventMainThread(ImageEvent). Disabled entries are dimmed and do nothing.
 */
public class AppsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<AppBean> mDdata = new ArrayList<AppBean>();

    public AppsAdapter(Context context, ArrayList<AppBean> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        // A null list leaves the empty default, so getCount is 0 rather than failing.
        if (data != null) {
            this.mDdata = data;
        }
    }

    @Override
    public int getCount() {
        return mDdata.size();
    }

    @Override
    public AppBean getItem(int position) {
        return mDdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_apps, parent, false);
        }
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);

        final AppBean appBean = getItem(position);
        iv_icon.setImageResource(appBean.getIcon());
        tv_name.setText(appBean.getFuncName());
        // Alpha is set on both branches because a recycled view may carry a previous entry's
        // value.
        convertView.setAlpha(appBean.isEnabled() ? 1f : 0.4f);
        // A new listener is made on each bind so it captures this row's bean and position; enabled
        // is read when the click happens, not when the row is bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appBean.isEnabled()) {
                    // Events are 1-based: the first grid entry, position 0, posts ImageEvent(1).
                    ImStore.post(new ImageEvent(position + 1));
                }
            }
        });
        return convertView;
    }
}
