/*
 * Shows four member-list tabs in a pager with a tab strip above it, and keeps guest users on the
 * first tab. findViews builds the adapter on the child fragment manager, registers this fragment
 * as page listener, then populateTabs binds the pager and tab strip. Every page callback hides the
 * soft keyboard. Selecting any tab after the first as a guest opens a login prompt with this
 * fragment as callback, and onCancelLogin sends the pager back to tab 0.
 */
package com.tordabex.sandbox.modules.members.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.LoginInterface;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.views.SandboxSmartTabLayout;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class FragmentMembersDirectory extends BaseFragment implements
        ViewPager.OnPageChangeListener, LoginInterface {

    private SandboxSmartTabLayout sstl_tabs;
    private HomePagerAdapter adapter;
    private ViewPager vp_member;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_members_directory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {

        // Pages are fragments nested inside this fragment, so they are managed by the child
        // fragment manager, not the activity's.
        adapter = new HomePagerAdapter(
                getChildFragmentManager());
        sstl_tabs = (SandboxSmartTabLayout) view.findViewById(R.id.sstl_tabs);
        vp_member = (ViewPager) view.findViewById(R.id.vp_member);

        // Registered before populateTabs sets the adapter, so page callbacks are in place before
        // any page is shown.
        vp_member.addOnPageChangeListener(this);
        sstl_tabs
                .setSelectedItemTextColor(R.color.sandbox_theme_red);
        // Must run after both views are found, because populateTabs uses vp_member and sstl_tabs.
        populateTabs();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again each time this screen comes back to the
        // foreground.
        activity.setTitle(R.string.title_members);
        setTitle(R.string.title_members);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void populateTabs() {
        // The pager gets its adapter before the tab strip is bound to it and initialised.
        vp_member.setAdapter(adapter);
        sstl_tabs.setViewPager(vp_member);
        sstl_tabs.init();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Fires on every scroll step, so the keyboard is hidden as soon as a swipe starts, not
        // only when it settles.
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageSelected(int position) {
        // Example: a guest swipes to position 1 (nearby). 1 > 0, the user is a guest and no dialog
        // is open, so the prompt appears. Position 0 (recommended) never prompts. The
        // isShowingLoginDialog check stops a second prompt while one is already open.
        if (position > 0 && baseActivity.isGuestUser() && !baseActivity.isShowingLoginDialog) {
            baseActivity.showLoginAlert(context, this);
        }
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    /**
     * Pager adapter for the member directory tabs.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle. Adding a tab means changing all
            // three.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 to 3 create a page. getCount keeps the pager within that range, so
            // the null default is not returned in use.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new FragmentRecommendedMembers();
                    break;

                case 1:
                    fragment = new FragmentNearbyMembers();
                    break;

                case 2:
                    fragment = new FragmentVisitorMembers();
                    break;
                case 3:
                    fragment = new FragmentSearchMember();
                    break;
            }
            return fragment;
        }

        @Override
        public String getPageTitle(int position) {
            // Kept only for a position outside 0 to 3.
            String title = "not found";
            switch (position) {
                case 0:
                    title = getString(R.string.str_recommended);
                    break;

                case 1:
                    title = getString(R.string.str_members_nearby);
                    break;

                case 2:
                    title = getString(R.string.str_members_visitors);
                    break;

                case 3:
                    title = getString(R.string.str_members_search);
            }
            return title;
        }
    }

    @Override
    public void onRedirectToLogin() {

    }

    @Override
    public void onCancelLogin() {
        // Returns to the first tab, the only one that does not prompt guests, so selecting it does
        // not reopen the dialog.
        vp_member.setCurrentItem(0);
    }

    @Override
    public void onSuccess(String tag, Object context, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object context, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object context, String response) {

    }
}
