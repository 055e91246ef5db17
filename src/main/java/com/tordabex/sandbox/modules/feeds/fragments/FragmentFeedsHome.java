/*
 * Hosts the feed tabs: a ViewPager with four FragmentFeedList pages, a tab strip, a button to
 * create a post and a banner that counts unread feed notifications. The fragments list is shared
 * with the pager adapter, which swaps in the instances the FragmentManager actually attaches, so
 * onPageSelected can call onResume on the live page. Guests who select any tab other than the
 * first get a login alert, and cancelling it returns them to tab 0. The banner count comes from
 * the feeds notification database. That database is emptied here on resume once
 * FragmentFeedsNotifications has marked the notifications as read.
 */
package com.tordabex.sandbox.modules.feeds.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.LoginInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.fragments.FragmentCreateFeed;
import com.tordabex.sandbox.ui.views.SandboxSmartTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentFeedsHome extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, LoginInterface {

    private SandboxSmartTabLayout sstl_tabs = null;
    private FloatingActionButton fab_add = null;
    private ViewPager vp_feeds;

    public static FragmentFeedsHome makeFragment() {
        FragmentFeedsHome fragment = new FragmentFeedsHome();
        fragment.setArguments(makeArguments());
        return fragment;
    }

    /**
     * Always null, so makeFragment sets null arguments.
     */
    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feeds_home;
    }

    private FeedsHomePagerAdapter adapter;
    private List<FragmentFeedList> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        // The adapter is built before initFragments but keeps a reference to the same list, so it
        // sees the four fragments added next.
        adapter = new FeedsHomePagerAdapter(getChildFragmentManager(), fragments);
        initFragments();
        tv_notification_banner = (AppCompatTextView) view.findViewById(R.id.tv_notification_banner);
        sstl_tabs = (SandboxSmartTabLayout) view.findViewById(R.id.sstl_tabs);
        vp_feeds = (ViewPager) view.findViewById(R.id.vp_feeds);
        vp_feeds.addOnPageChangeListener(this);
        tv_notification_banner = (AppCompatTextView) view.findViewById(R.id.tv_notification_banner);
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
        fab_add = (FloatingActionButton) view.findViewById(R.id.fab_add);
        populateTabs();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(tv_notification_banner, this);
        fab_add.setOnClickListener(this);
    }

    private AppCompatTextView tv_notification_banner = null;

    @Override
    public void onResume() {
        super.onResume();
        // FragmentFeedsNotifications sets this flag on resume. On return here the stored
        // notifications are deleted and the flag is reset, so the banner below shows zero.
        if (CurrentSession.isFinishedReadingFeedNotifications()) {
            feedsNotificationDB.clearDB();
            CurrentSession.setHaveReadFeedNotifications(false);
        }
        setTitle(R.string.title_posts);
        checkForNotifications();
    }

    private void checkForNotifications() {
        int count = feedsNotificationDB.getCount();
        if (count > 0) {
            ViewsController.showView(tv_notification_banner);
            // The plural resource gets the count both to choose the plural form and as the format
            // argument, e.g. 3 gives the "many" text with 3 in it.
            ViewsController.setText(tv_notification_banner, resources.getQuantityString(R.plurals.str_feeds_notifications, count, count));
        } else {
            ViewsController.hideView(tv_notification_banner);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A message with this code refreshes the banner count; other codes are ignored.
            case 175:

                checkForNotifications();
                break;
        }
    }

    private void populateTabs() {
        vp_feeds.setAdapter(adapter);
        // The adapter must be set on the pager before the tab strip is bound to it.
        sstl_tabs.setViewPager(vp_feeds);
        sstl_tabs.init();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_notification_banner:
                // Opening the notification list hides the banner right away, without waiting for
                // the database to be cleared.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentFeedsNotifications.class.getName(), null, true);
                ViewsController.hideView(tv_notification_banner);
                break;

            case R.id.fab_add:
                if (baseActivity.isGuestUser()) {
                    baseActivity.showLoginAlert(context, null);
                    // The early return has to close the trace itself, because the exit call at the
                    // end of the method is skipped.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentCreateFeed.class.getName(), (Bundle) null, true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    /**
     * Titles and count are fixed at four pages, so the position order has to match the order in
     * initFragments.
     */
    public class FeedsHomePagerAdapter extends FragmentPagerAdapter {

        private List<FragmentFeedList> fragments = new ArrayList<>();

        FeedsHomePagerAdapter(FragmentManager fm, List<FragmentFeedList> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public String getPageTitle(int position) {
            // Returned only for positions outside 0 to 3, which getCount keeps the pager from
            // asking for.
            String title = "not found";
            switch (position) {
                case 0:
                    title = (getString(R.string.str_all_feeds));
                    break;
                case 1:
                    title = (getString(R.string.str_my_building_feeds));
                    break;
                case 2:
                    title = (getString(R.string.str_my_friends_feeds));
                    break;
                case 3:
                    title = (getString(R.string.str_my_company_feeds));
                    break;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentFeedList fragment = (FragmentFeedList) super.instantiateItem(container, position);
            // After a restore, the FragmentManager may give back fragments other than those
            // created in initFragments, so each list slot is replaced with the instance actually
            // attached.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * The order here (all, building, buddies, company) has to match getPageTitle.
     */
    private void initFragments() {
        fragments.clear();
        FragmentFeedList All = new FragmentAllFeedList();
        fragments.add(All);
        FragmentFeedList Buildings = new FragmentBuildingFeedList();
        fragments.add(Buildings);
        FragmentFeedList buddy = new FragmentBuddiesFeedList();
        fragments.add(buddy);
        FragmentFeedList company = new FragmentCompanyFeedList();
        fragments.add(company);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // A guest leaving the first tab gets a login prompt with this fragment as callback, unless
        // one is already showing; onCancelLogin then moves back to tab 0.
        if (position > 0 && baseActivity.isGuestUser() && !baseActivity.isShowingLoginDialog) {
            baseActivity.showLoginAlert(context, this);
        }
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
        if (fragments != null) {
            // Calls onResume on the selected page by hand so it fetches its first page and
            // notifies its adapter now that it is visible.
            fragments.get(position).onResume();
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onRedirectToLogin() {

    }

    @Override
    public void onCancelLogin() {
        vp_feeds.setCurrentItem(0);
    }
}
