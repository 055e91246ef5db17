/*
 * Pager adapter over ready-made page views: instantiateItem adds the view at a position to the
 * container and returns it as its key, isViewFromObject matches by identity, and destroyItem
 * removes it again.
 */
package com.tordabex.sandbox.modules.chat.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 聊天action的分页适配器：每页是一个已建好的网格view
 */
public class ChatActionVpAdapter extends PagerAdapter {
    private List<View> viewList;

    public ChatActionVpAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = viewList.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
