/*
 * Binds a list of menu items to icon cells for an AdapterView. getView inflates a cell or reuses
 * one, and the ViewHolder stored in the cell's tag fills in the name, badge and icon. A click on
 * the cell's outer layout sends the holder's bound item to the MainMenu callback. The holders
 * share the adapter's list and callback, and each holder keeps the item it last bound, so a click
 * always sends the item the cell currently shows.
 */
package com.tordabex.sandbox.modules.menus.main.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.utils.MenuIconUtils;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MainMenuIconsAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list itself, so getCount needs
     * that list to be non-null.
     */
    private List<SandboxMenuItem> items = new ArrayList<>();
    protected Context context;
    private MainMenu mainMenu;

    public MainMenuIconsAdapter(Context context, List<SandboxMenuItem> items, MainMenu mainMenu) {
        this.items = items;
        this.context = context;
        this.mainMenu = mainMenu;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null instead of throwing when CollectionUtils.validPosition rejects the position.
     */
    @Override
    public SandboxMenuItem getItem(int position) {
        if (!CollectionUtils.validPosition(items, position)) {
            return null;
        }
        return items.get(position);
    }

    /**
     * The id is the position, so the third cell has id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled cell, so a new one is inflated and its holder is
        // kept in the tag; a reused view already carries its holder.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_menu_icons_item, viewGroup, false);
            holder = makeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rebinding runs on every call because a recycled view still shows its previous item.
        holder.updateView(position);
        return view;
    }

    private ViewHolder makeViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Caches a cell's subviews and its last bound item, and handles clicks on the cell's outer
     * layout.
     */
    @NBSInstrumented
    class ViewHolder implements View.OnClickListener{

        View ll_drawer_footer_item_layout;
        ImageView iv_icon;
        AppCompatTextView tv_name;
        TextView tv_notification;
        SandboxMenuItem item;

        public ViewHolder(View view) {
            ll_drawer_footer_item_layout = view.findViewById(R.id.ll_drawer_footer_item_layout);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (AppCompatTextView) view.findViewById(R.id.tv_name);
            tv_notification = (TextView) view.findViewById(R.id.tv_notification);
            // The listener is set once per inflated cell, and the item it opens is whatever
            // updateView last stored.
            ll_drawer_footer_item_layout.setOnClickListener(this);
        }

        public void updateView(int position) {
            item = getItem(position);
            tv_name.setText(item.getName());
            // A count of 5 shows the badge reading 5, while 0 or any negative value other than -1
            // hides it.
            int notificationCount = item.getNotificationCount();
            if (notificationCount > 0) {
                ViewController.showView(tv_notification);
                tv_notification.setText(String.valueOf(notificationCount));
            } else if (notificationCount == -1){
                // -1 shows the badge without a number
                ViewController.showView(tv_notification);
            } else {
                ViewController.hideView(tv_notification);
            }
            // The icon loads from the item's URL, and MenuIconUtils picks a fallback drawable from
            // the item's key.
            MenuIconUtils.setMenuIcon(iv_icon, item.getKey(), item.getIcon_url());
        }

        @Override
        public void onClick(View view) {
            // The trace enter and exit calls bracket the click handling.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Only the outer layout has this listener, so just its id is matched.
            switch (view.getId()) {
                case R.id.ll_drawer_footer_item_layout:
                    mainMenu.openSandboxMenuItem(item);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
