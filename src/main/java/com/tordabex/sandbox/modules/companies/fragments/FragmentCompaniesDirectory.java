/*
 * Companies directory screen: a ViewPager of three tabs, nearby companies at position 0, the
 * industry list at 1 and company search at 2, linked to a tab strip. Guest users start on position
 * 1. Moving a guest to any other page opens the login alert unless one is already showing, and
 * cancelling that alert sends them back to position 1. Every page scroll, selection or
 * scroll-state change hides the soft keyboard.
 */
package com.tordabex.sandbox.modules.companies.fragments;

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
import com.tordabex.sandbox.ui.fragments.FragmentIndustryCompaniesList;
import com.tordabex.sandbox.ui.views.SandboxSmartTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Companies directory with nearby, service content and search tabs
 */
@NBSInstrumented
public class FragmentCompaniesDirectory extends BaseFragment implements ViewPager.OnPageChangeListener, LoginInterface {
    private ViewPager vp_companies;
    private SandboxSmartTabLayout sstl_tabs;
    private CompaniesDirectoryAdapter adapter;
    /**
     * True for guests; set once in onCreate and read in findViews to choose the first tab.
     */
    private boolean selectRecommended =false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_companies_directory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectRecommended = baseActivity.isGuestUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        sstl_tabs = (SandboxSmartTabLayout) view.findViewById(R.id.sstl_tabs);
        vp_companies = (ViewPager) view.findViewById(R.id.vp_companies);
        vp_companies.addOnPageChangeListener(this);
        // Pages are child fragments of this fragment, so they live in its child fragment manager.
        adapter = new CompaniesDirectoryAdapter(getChildFragmentManager());
        populateTabs();

        // Guests open on the industry tab at position 1, everyone else on nearby at position 0.
        if(selectRecommended){
            vp_companies.setCurrentItem(1);
        }else {
            vp_companies.setCurrentItem(0);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setTitle(R.string.title_companies);
        setTitle(R.string.title_companies);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {

    }


    public class CompaniesDirectoryAdapter extends FragmentPagerAdapter {

        CompaniesDirectoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getPageTitle(int _id) {
            String s;
            switch (_id) {
                case 0:
                    s = getString(R.string.str_nearby_companies);
                    break;
                case 1:
                    s = getString(R.string.str_service_content);
                    break;
                case 2:
                    s = getString(R.string.title_search_company);
                    break;
                default:
                    s = "not found";
            }
            return s;
        }

        @Override
        public Fragment getItem(int _id) {
            Fragment result = null;
            switch (_id){
                case 0:
                    result = new FragmentNearbyCompaniesList();
                    break;
                case 1:
                    result = new FragmentIndustryCompaniesList();
                    break;
                case 2:
                    result = new FragmentSearchCompanyList();
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
             return 3;
        }
    }

    private void populateTabs() {
        // The pager gets its adapter before the tab strip is linked to it, and the strip is
        // initialised last, after its selected text colour is set.
        vp_companies.setAdapter(adapter);
        sstl_tabs.setViewPager(vp_companies);
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
        sstl_tabs.init();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Hides the keyboard from the focused view as soon as a swipe moves, for example when
        // leaving the search tab.
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageSelected(int position) {
        // Enter and exit calls for the tracing agent bracket the whole handler and must stay
        // paired.
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Only position 1 is open to guests, and isShowingLoginDialog stops a second alert while
        // one is up. For example, a guest swiping from 1 to 2 gets the alert.
        if(position!=1 && baseActivity.isGuestUser() && !baseActivity.isShowingLoginDialog) {
            baseActivity.showLoginAlert(context, this);
        }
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

    @Override
    public void onRedirectToLogin() {

    }

    @Override
    public void onCancelLogin() {
        // A guest who declines login is returned to position 1, the only tab that does not prompt.
        vp_companies.setCurrentItem(1);
    }
}
