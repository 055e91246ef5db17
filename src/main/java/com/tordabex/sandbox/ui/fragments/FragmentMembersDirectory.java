/*
 * Members screen made of a ViewPager with four child fragments and SandboxSmartTabLayout tabs over
 * it. A guest user who moves past the first tab gets a login prompt, and cancelling it returns the
 * pager to tab 0. Every page scroll, selection or scroll-state change hides the soft keyboard of
 * the focused view.
 */
package com.tordabex.sandbox.ui.fragments;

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
import com.tordabex.sandbox.modules.members.fragments.FragmentRecommendedMembers;
import com.tordabex.sandbox.modules.members.fragments.FragmentSearchMember;
import com.tordabex.sandbox.modules.members.fragments.FragmentVisitorMembers;
import com.tordabex.sandbox.ui.views.SandboxSmartTabLayout;

public class FragmentMembersDirectory extends BaseFragment implements ViewPager.OnPageChangeListener, LoginInterface {

    private HomePagerAdapter adapter;
    private SandboxSmartTabLayout sstl_tabs;
    private ViewPager vp_member;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_members_directory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // The child fragment manager makes the four pages owned by this fragment. A new adapter is
        // built each time the view is created.
        adapter = new HomePagerAdapter(getChildFragmentManager());
        sstl_tabs = (SandboxSmartTabLayout) view.findViewById(R.id.sstl_tabs);
        vp_member = (ViewPager) view.findViewById(R.id.vp_member);
        vp_member.addOnPageChangeListener(this);
        sstl_tabs.setSeletcedItemTextColor(R.color.sandbox_theme_red);
        populateTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // The adapter must be set on the pager before the tab layout is bound to it and
        // initialised, since the tabs are built from the pager's pages.
        vp_member.setAdapter(adapter);
        sstl_tabs.setViewPager(vp_member);
        sstl_tabs.init();
    }


    public class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getPageTitle(int position) {
            String tab_title = "not found";
            switch (position) {
                case 0:
                    tab_title = getString(R.string.str_recommended);
                    break;
                case 1:
                    tab_title = getString(R.string.str_members_nearby);
                    break;
                case 2:
                    tab_title = getString(R.string.str_members_visitors);
                    break;
                case 3:
                    tab_title = getString(R.string.str_members_search);
                    break;
            }
            return tab_title;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragmentObj = null;
            switch (position) {
                case 0:
                    fragmentObj = new FragmentRecommendedMembers();
                    break;
                case 1:
                    fragmentObj = new FragmentNearbyMembers();
                    break;
                case 2:
                    fragmentObj = new FragmentVisitorMembers();
                    break;
                case 3:
                    fragmentObj = new FragmentSearchMember();
                    break;
            }
            return fragmentObj;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Hiding on every scroll callback means the keyboard closes as soon as a swipe starts, not
        // only when a page settles.
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageSelected(int position) {
        // Only tab 0 is open to guests. The isShowingLoginDialog check stops repeated page
        // selections from stacking login dialogs.
        if (position > 0 && baseActivity.isGuestUser()) {
            if (!baseActivity.isShowingLoginDialog) {
                baseActivity.showLoginAlert(context, this);
            }
        }
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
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
        // Returning to tab 0 puts a guest back on the one tab that needs no login.
        vp_member.setCurrentItem(0);
    }
}
