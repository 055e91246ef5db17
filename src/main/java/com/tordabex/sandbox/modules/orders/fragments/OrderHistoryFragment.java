/*
 * Hosts five swipeable order tabs and makes sure room types are stored locally. The inner pager
 * adapter creates a FragmentOrderList for each tab: tab 0 gets no status argument and lists all
 * orders, while tabs 1 to 4 pass the unpaid, paid, completed and cancelled status values. On each
 * resume the fragment sets the screen title and, if the local room-type table is empty, sends a
 * room-type request. That request's JSONArray response comes back through onSuccess, which parses
 * it and inserts the rows into the same table.
 */
package com.tordabex.sandbox.modules.orders.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.models.OrderModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.rooms.models.RoomTypeModel;
import com.tordabex.sandbox.modules.rooms.parsers.RoomTypeParser;
import com.tordabex.sandbox.modules.rooms.requests.GetRoomTypesRequest;
import com.tordabex.sandbox.modules.rooms.storage.RoomTypeDB;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.views.SandboxSmartTabLayout;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryFragment extends BaseFragment {

    private SandboxSmartTabLayout sstl_tabs;
    private ViewPager vp_main;
    /**
     * Created lazily by getRoomTypeDB because `activity` is needed; read it through that getter
     * rather than directly, since it may still be null.
     */
    private RoomTypeDB roomTypeDB;

    public OrderHistoryFragment() {
        super();
    }


    @NonNull
    private RoomTypeDB getRoomTypeDB() {
        if (roomTypeDB == null) {
            roomTypeDB = new RoomTypeDB(activity);
        }
        return roomTypeDB;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_history;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View rootView) {
        sstl_tabs = (SandboxSmartTabLayout) rootView.findViewById(R.id.sstl_tabs);
        vp_main = (ViewPager) rootView.findViewById(R.id.vp_main);
        populateTabs();
    }

    private void populateTabs() {
        // The adapter must be set before setViewPager, since the tab layout builds its tabs from
        // the pager's adapter; init runs after the colour is set.
        vp_main.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        sstl_tabs.setViewPager(vp_main);
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
        sstl_tabs.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_my_orders);
        // Room types are fetched once and cached locally
        if (CollectionUtils.isEmpty(getRoomTypeDB().queryItems())) {
            // When the response comes back with the TAG_GET_ROOM_TYPES tag, onSuccess stores the
            // parsed list, so later resumes find the table non-empty and skip the request.
            GetRoomTypesRequest.makeRequest(activity, this);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // A null or empty tag is ignored, and so is any tag other than the room-type one.
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "TAG_GET_ROOM_TYPES":
                    List<RoomTypeModel> items = RoomTypeParser.parseArray(response);
                    // Inserts whatever the parser returned; an empty array leaves the table empty,
                    // so the request is sent again on the next resume.
                    getRoomTypeDB().insertItemArray(items);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    /**
     * Uses the child fragment manager, so the tab fragments belong to this fragment;
     * FragmentPagerAdapter asks getItem only for positions that do not yet have a fragment.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returned only for positions outside 0 to 4, which getCount keeps the pager from
            // asking for.
            String tabTitle = "not found";

            switch (position) {
                case 0:
                    tabTitle = getString(R.string.str_all_orders);
                    break;

                case 1:
                    tabTitle = getString(R.string.str_unpaid);
                    break;

                case 2:
                    tabTitle = getString(R.string.str_paid);
                    break;

                case 3:
                    tabTitle = getString(R.string.str_completed);
                    break;

                case 4:
                    tabTitle = getString(R.string.str_cancelled);
                    break;
            }
            return tabTitle;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for positions outside 0 to 4; getCount keeps requests within that range.
            Fragment tmpFr = null;
            switch (position) {
                case 0:
                    // No arguments here, so FragmentOrderList's status stays null and the tab
                    // shows orders of every status.
                    tmpFr = new FragmentOrderList();
                    break;

                case 1:
                    tmpFr = new FragmentOrderList();
                    Bundle pendingArgs = new Bundle();
                    pendingArgs.putString(FragmentOrderList.PARAM_STATUS, OrderModel.OrderStatus.unpaid.getValue());
                    tmpFr.setArguments(pendingArgs);
                    break;

                case 2:
                    tmpFr = new FragmentOrderList();
                    Bundle approvedArgs = new Bundle();
                    approvedArgs.putString(FragmentOrderList.PARAM_STATUS, OrderModel.OrderStatus.paid.getValue());
                    tmpFr.setArguments(approvedArgs);
                    break;
                case 3:
                    tmpFr = new FragmentOrderList();
                    Bundle processedArgs = new Bundle();
                    processedArgs.putString(FragmentOrderList.PARAM_STATUS, OrderModel.OrderStatus.completed.getValue());
                    tmpFr.setArguments(processedArgs);
                    break;
                case 4:
                    tmpFr = new FragmentOrderList();
                    Bundle cancelledArgs = new Bundle();
                    cancelledArgs.putString(FragmentOrderList.PARAM_STATUS, OrderModel.OrderStatus.cancelled.getValue());
                    tmpFr.setArguments(cancelledArgs);
                    break;
            }

            return tmpFr;
        }

        @Override
        public int getCount() {
            // Must match the five cases in getItem and getPageTitle; raising it without adding
            // cases would give a null fragment and a "not found" title.
            return 5;
        }
    }

}
