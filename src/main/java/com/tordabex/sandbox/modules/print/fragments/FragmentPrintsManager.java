/*
 * Hosts a two-page tabbed screen: a ViewPager whose adapter yields a PrintHistoryFragment at page
 * 0 and a MyDocumentsFragment at page 1, with a TabLayout bound to it so tab labels come from
 * getPageTitle. findViews finds the pager, registers this fragment as its page listener and then
 * fills the tabs, so both widgets exist before populateTabs runs. Every page scroll, selection or
 * scroll-state change hides the soft keyboard for the currently focused view. The click handler
 * and the network success callbacks do nothing with their input.
 */
package com.tordabex.sandbox.modules.print.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.documents.fragments.MyDocumentsFragment;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentPrintsManager extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TabLayout tabs;
    private ViewPager vp_prints;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_print_manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {

        tabs = (TabLayout) view.findViewById(R.id.tabs);
        vp_prints = (ViewPager) view.findViewById(R.id.vp_prints);
        // Page events drive the keyboard hiding in the three ViewPager callbacks below.
        vp_prints.addOnPageChangeListener(this);
        populateTabs();

    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume rather than once, so returning to this screen restores its title.
        setTitle(R.string.title_my_prints);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void populateTabs() {
        // The child fragment manager is used because the pages live inside this fragment;
        // setupWithViewPager reads page count and titles from the adapter, so the adapter is set
        // first.
        vp_prints.setAdapter(new PrintManagerPagerAdapter(getChildFragmentManager()));
        tabs.setupWithViewPager(vp_prints);
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        v.getId();
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Inner, non-static class so getPageTitle can call the enclosing fragment's getString.
     */
    public class PrintManagerPagerAdapter extends FragmentPagerAdapter {
        PrintManagerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // Positions outside 0 and 1 get the not-found label; with getCount at 2 the pager does
            // not ask for them.
            switch (position) {
                case 0: {
                    title = getString(R.string.title_print_history);
                    break;
                }
                case 1: {
                    title = getString(R.string.title_my_documents);
                    break;
                }
                default: {
                    title = getString(R.string.str_not_found);
                    break;
                }
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            // Any other position returns null. FragmentPagerAdapter calls this only when no
            // fragment is already held for that position, so each page is created once per
            // fragment manager.
            BaseFragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = new PrintHistoryFragment();
                    break;
                }
                case 1: {
                    fragment = new MyDocumentsFragment();
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getPageTitle and getItem.
            return 2;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Fires repeatedly during a swipe, so the keyboard goes away as soon as the page starts to
        // move.
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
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

}
