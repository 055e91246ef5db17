/*
 * Hosts four FragmentFeedList tabs (all, building, buddy, company) in a ViewPager with a tab
 * strip, plus a banner counting unread feed notifications and an add-post button. findViews builds
 * the adapter over the fragments list, fills that list with initFragments, then binds the pager in
 * populateTabs. Guests who open any tab past the first get a login alert, and cancelling it sends
 * the pager back to tab 0 through onCancelLogin. The banner shows the feedsNotificationDB count.
 * The DB is cleared on resume once CurrentSession reports the notifications as read, which
 * FragmentFeedsNotifications sets.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.Intent;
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
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.views.SandboxSmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentFeedsHome extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, LoginInterface {

    private SandboxSmartTabLayout sstl_tabs;

    private ViewPager vp_feeds;
    private FeedsHomePagerAdapter adapter;
    private FloatingActionButton fab_add;
    /**
     * The adapter holds this same list, and its order must match the titles in getPageTitle.
     */
    private List<FragmentFeedList> fragments = new ArrayList<>();

    private AppCompatTextView tv_notification_banner;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feeds_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // The adapter is created before initFragments fills the list; this works because it keeps
        // the list reference, and the pager is bound only later in populateTabs.
        adapter = new FeedsHomePagerAdapter(getChildFragmentManager(), fragments);
        initFragments();

        tv_notification_banner = (AppCompatTextView) view.findViewById(R.id.tv_notification_banner);
        sstl_tabs = (SandboxSmartTabLayout) view.findViewById(R.id.sstl_tabs);
        vp_feeds = (ViewPager) view.findViewById(R.id.vp_feeds);
        vp_feeds.addOnPageChangeListener(this);
        tv_notification_banner = (AppCompatTextView) view.findViewById(R.id.tv_notification_banner);
        sstl_tabs.setSeletcedItemTextColor(R.color.sandbox_theme_red);
        fab_add = (FloatingActionButton) view.findViewById(R.id.fab_add);
        populateTabs();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(tv_notification_banner, this);
        fab_add.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The notifications screen sets this read flag when it resumes. Wiping the DB here and
        // clearing the flag makes the count drop to zero, so the banner hides.
        if (CurrentSession.isFinihedReadingFeedNotifications()) {
            feedsNotificationDB.clearDB();
            CurrentSession.setHaveReadFeedNotifications(false);
        }
        setTitle(R.string.title_posts);
        checkForNotifications();
    }

    private void checkForNotifications() {
        // A positive count is formatted into the banner text; zero hides the banner.
        int count = feedsNotificationDB.getCount();
        if (count > 0) {
            ViewsController.showView(tv_notification_banner);
            ViewsController.setText(tv_notification_banner, getString(R.string.str_feeds_notifications, count));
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
            // new feed notification message
            case 175:
                checkForNotifications();
                break;

            default:
                break;
        }

    }

    private void populateTabs() {
        vp_feeds.setAdapter(adapter);
        sstl_tabs.setViewPager(vp_feeds);
        sstl_tabs.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notification_banner:
                // The banner is hidden right away rather than waiting for the next count check.
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.FEEDS_NOTIFICATION, null);
                ViewsController.hideView(tv_notification_banner);
                break;
            case R.id.fab_add:
                if (baseActivity.isGuestUser()) {
                    // A null callback is passed, so cancelling this login prompt leaves the
                    // current tab unchanged.
                    baseActivity.showLoginAlert(context, null);
                } else {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The post-creation screen is requested by passing FragmentType.CREATE_POST
                    // under "fragment_type" in the intent extras.
                    bundle.putInt("fragment_type", FragmentType.CREATE_POST);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageSelected(int position) {
        // Tab 0 is open to guests. For later tabs, the isShowingLoginDialog check keeps repeated
        // page events from stacking alerts. Passing this as the callback makes a cancel return the
        // pager to tab 0.
        if (position > 0 && baseActivity.isGuestUser() && !baseActivity.isShowingLoginDialog) {
            baseActivity.showLoginAlert(context, this);
        }
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
        if (fragments != null) {
            // onResume is called by hand so the selected tab fetches its first page again.
            // The pager may show fragments restored by the child FragmentManager, so the shown
            // one is looked up by the tag FragmentPagerAdapter gives it.
            Fragment shown = getChildFragmentManager().findFragmentByTag(
                    "android:switcher:" + vp_feeds.getId() + ":" + adapter.getItemId(position));
            // The tag lookup returns null for a page the pager has not created yet, and isAdded
            // skips fragments that are not attached.
            if (shown != null && shown.isAdded()) {
                shown.onResume();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());

    }

    /**
     * getCount is fixed at 4 and getItem indexes the fragments list directly, so the list must
     * hold at least four entries, or paging throws.
     */
    public class FeedsHomePagerAdapter extends FragmentPagerAdapter {

        /**
         * This initial list is replaced by the constructor argument.
         */
        private List<FragmentFeedList> fragments = new ArrayList<>();

        public FeedsHomePagerAdapter(FragmentManager fm, List<FragmentFeedList> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public String getPageTitle(int position) {
            switch (position) {

                case 0:
                    return getString(R.string.str_all_feeds);
                case 1:
                    return getString(R.string.str_my_building_feeds);
                case 2:
                    return getString(R.string.str_my_friends_feeds);
                case 3:
                    return getString(R.string.str_my_company_feeds);

                default:
                    return "not found";
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    @Override
    public void onRedirectToLogin() {

    }

    @Override
    public void onCancelLogin() {
        // Called when a guest cancels the alert shown from onPageSelected, and moves back to the
        // only tab guests can use.
        vp_feeds.setCurrentItem(0);

    }

    /**
     * Builds four new fragments, each tagged with its "fragment_object" feed type, which
     * FragmentFeedList.onCreate reads. FragmentPagerAdapter calls getItem only for positions with
     * no tagged fragment in the child FragmentManager, so after a state restore the restored
     * fragments are shown instead of these.
     */
    private void initFragments() {
        fragments.clear();

        FragmentFeedList All = new FragmentFeedList();
        Bundle bundleAll = new Bundle();
        bundleAll.putString("fragment_object", "all");
        All.setArguments(bundleAll);
        fragments.add(All);

        FragmentFeedList Buildings = new FragmentFeedList();
        Bundle bundleBuildings = new Bundle();
        bundleBuildings.putString("fragment_object", "building");
        Buildings.setArguments(bundleBuildings);
        fragments.add(Buildings);

        FragmentFeedList buddy = new FragmentFeedList();
        Bundle bundlebuddy = new Bundle();
        bundlebuddy.putString("fragment_object", "buddy");
        buddy.setArguments(bundlebuddy);
        fragments.add(buddy);


        FragmentFeedList company = new FragmentFeedList();
        Bundle bundlecompany = new Bundle();
        bundlecompany.putString("fragment_object", "company");
        company.setArguments(bundlecompany);
        fragments.add(company);
    }

}
