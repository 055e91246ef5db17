/*
 * Hosts the favorites screen as two swipeable tabs, buildings first and products second, in a
 * ViewPager tied to a tab strip. findViews builds new page fragments, gives them to a pager
 * adapter on the child fragment manager, then binds and starts the tabs. The title is set on each
 * resume. The network callbacks and handleMessage do nothing here.
 */
package com.tordabex.sandbox.modules.favorites.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.views.SandboxSmartTabLayout;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFavoritesHome extends BaseFragment {


    private SandboxSmartTabLayout sstl_tabs;
    private ViewPager viewPager;
    private FragmentFavoriteBuildingsList favoriteBuildingsList;
    private FragmentFavoriteProductList favoriteProductList;
    /**
     * The list order is the tab order: 0 is buildings and 1 is products, which matches
     * getPageTitle.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public static Bundle makeArguments() {
        return null;
    }

    @Override
    protected void findViews(View rootView) {
        // This must run before the adapter is created, because the adapter keeps this same list.
        initFragments();
        sstl_tabs = rootView.findViewById(R.id.sstl_tabs);
        viewPager = rootView.findViewById(R.id.viewPager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new BottomAreaAdapter(getChildFragmentManager(), fragments));
        sstl_tabs.setSelectedItemTextColor(R.color.sandbox_theme_red);
        sstl_tabs.setViewPager(viewPager);
        // init runs only after the tabs are linked to the pager.
        sstl_tabs.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        setTitle(R.string.sb_user_favorites_title);
    }

    /**
     * The three response callbacks do nothing, since each page makes its own requests.
     */
    @Override
    public void onSuccess(String tag, Object originatingRequest, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object originatingRequest, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object originatingRequest, String response) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorites_home;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void initFragments() {
        // Clearing the list first keeps it at two pages if findViews runs again.
        fragments.clear();
        favoriteBuildingsList = new FragmentFavoriteBuildingsList();
        fragments.add(favoriteBuildingsList);


        favoriteProductList = new FragmentFavoriteProductList();
        fragments.add(favoriteProductList);
    }

    public class BottomAreaAdapter extends FragmentPagerAdapter {

        /**
         * The constructor replaces this list with the caller's list, so the adapter and the outer
         * fragment share one list.
         */
        private List<BaseFragment> fragments = new ArrayList<>();

        BottomAreaAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public String getPageTitle(int position) {
            // Any position other than 0 or 1 returns the fallback text not found.
            String title = "not found";
            switch (position) {
                case 0:
                    title = getString(R.string.sb_user_favorites_communities);
                    break;
                case 1:
                    title = getString(R.string.sb_user_favorites_products);
                    break;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment already built for that position instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the shared list, which holds two pages after initFragments.
            return CollectionUtils.size(fragments);
        }
    }
}
