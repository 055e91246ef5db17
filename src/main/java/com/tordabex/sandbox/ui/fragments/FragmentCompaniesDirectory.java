/*
 * Hosts three company-directory tabs in a ViewPager bound to a tab strip: nearby companies, an
 * industry list and company search. Guest users open on the second tab, and selecting any other
 * tab asks them to log in; cancelling that prompt sends the pager back to the second tab. Every
 * page scroll, selection or scroll-state change hides the soft keyboard.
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
import com.tordabex.sandbox.modules.companies.fragments.FragmentSearchCompanyList;
import com.tordabex.sandbox.ui.views.SandboxSmartTabLayout;

public class FragmentCompaniesDirectory extends BaseFragment implements
        ViewPager.OnPageChangeListener, LoginInterface {

    private CompaniesDirectoryAdapter adapter;
    private SandboxSmartTabLayout sstl_tabs;
    private ViewPager vp_companies;

    /**
     * Set in onCreate from the guest flag and read in findViews to choose the starting tab: true
     * opens tab 1, false opens tab 0.
     */
    private boolean selectRecommended = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_companies_directory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseActivity.isGuestUser()) {
            selectRecommended = true;
        } else {
            selectRecommended = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        sstl_tabs = view.findViewById(R.id.sstl_tabs);
        vp_companies = view.findViewById(R.id.vp_companies);
        vp_companies.addOnPageChangeListener(this);

        adapter = new CompaniesDirectoryAdapter(getChildFragmentManager());
        populateTabs();
        // Applied only after populateTabs attaches the adapter, because the pager has no pages to
        // select before that.
        if (selectRecommended) {
            vp_companies.setCurrentItem(1);
        } else {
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

    private void populateTabs() {
        // The adapter goes on the pager before the tab strip is bound to it, so the tab strip is
        // set up against a pager that already has its pages.
        vp_companies.setAdapter(adapter);

        sstl_tabs.setViewPager(vp_companies);
        sstl_tabs.setSeletcedItemTextColor(R.color.sandbox_theme_red);
        sstl_tabs.init();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Hiding the keyboard on scroll, selection and state changes keeps it from staying open
        // over a tab that has slid away, such as the search tab.
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageSelected(int position) {

        // guests may only browse the second tab without logging in
        if (position != 1 && baseActivity.isGuestUser()
                && !baseActivity.isShowingLoginDialog) {
            baseActivity.showLoginAlert(context, this);
        }

        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
    }

    /**
     * Positions 0, 1 and 2 map to the same tabs in getPageTitle and getItem, and getCount must
     * stay in step with them, because any other position yields "not found" and a null fragment.
     */
    public class CompaniesDirectoryAdapter extends FragmentPagerAdapter {

        public CompaniesDirectoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getPageTitle(int position) {
            String title = "not found";

            switch (position) {
                case 0:
                    title = getString(R.string.str_nearby_companies);
                    break;
                case 1:
                    title = getString(R.string.str_service_content);
                    break;
                case 2:
                    title = getString(R.string.title_search_company);
                    break;
            }

            return title;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new FragmentNearbyCompaniesList();
                    break;
                case 1:
                    fragment = new FragmentIndustryCompaniesList();
                    break;
                case 2:
                    fragment = new FragmentSearchCompanyList();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    @Override
    public void onRedirectToLogin() {

    }

    @Override
    public void onCancelLogin() {
        // Returns a guest who declined to log in to tab 1; selecting it does not raise the alert
        // again because onPageSelected skips position 1.
        vp_companies.setCurrentItem(1);
    }
}
