/*
 * Pages through a list of PortfolioModel items, one FragmentShowMedia page per item. onCreate
 * reads the serialized list, removes entries with id -1, and records the index of the first active
 * entry. findViews then builds the pager adapter over that same list and opens it on the recorded
 * index. The save menu item downloads the content of the page currently shown.
 */
package com.tordabex.sandbox.modules.media.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.models.PortfolioModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.DownloadController;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSwipableImagesPreview extends BaseFragment {
    /**
     * Bundle key under which makeArguments stores the list and onCreate reads it back.
     */
    private static final String IMAGES = "image";

    /**
     * The adapter holds this same list object, so pager positions are indices into it; if no
     * arguments arrive, the pager gets this empty list.
     */
    private List<PortfolioModel> images = new ArrayList<>();

    private ViewPager vp_images;

    /**
     * The cast throws ClassCastException if the List implementation is not Serializable; an
     * ArrayList is.
     */
    public static Bundle makeArguments(List<PortfolioModel> images) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(IMAGES, (Serializable) images);
        return bundle;
    }

    /**
     * Stays 0 when the list is empty or no entry is active, so the pager opens on the first page.
     */
    private int activePortfolioIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        if(arguments != null){
            // The list is later edited in place through Iterator.remove, so its implementation
            // must support removal.
            images = (List<PortfolioModel>) arguments.getSerializable(IMAGES);
            // Must run after eliminateAddPortfolioModel: the index is taken from the filtered list,
            // so id -1 entries before the active item do not shift the page the pager opens on.
            eliminateAddPortfolioModel();
            processActiveItem();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipable_images_view;
    }

    /**
     * The first active entry wins: after filtering, [A, B(active), C(active)] gives index 1.
     */
    private void processActiveItem() {
        PortfolioModel tmp_model;
        for (int i = 0; i < images.size(); i++) {
            tmp_model = images.get(i);
            if (tmp_model.isActive()) {
                activePortfolioIndex = i;
                break;
            }
        }
    }

    // Deletes the model which is responsible for adding portfolio items
    private void eliminateAddPortfolioModel() {
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would raise.
        for (Iterator<PortfolioModel> iterator = images.iterator(); iterator.hasNext(); ) {
            PortfolioModel model = iterator.next();
            if(model.getId() == -1) iterator.remove();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View v) {
        vp_images = (ViewPager) v.findViewById(R.id.vp_images);

        initViewPager();
    }


    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_show_photo_screen_title);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onSuccess(String TAG, Object msgElement, JSONArray response) {

    }

    @Override
    public void onSuccess(String TAG, Object msgElement, JSONObject response) {

    }

    @Override
    public void onSuccess(String TAG, Object msgElement, String response) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.show_media, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_save: {
                // The pager position is a direct index into images because the adapter was built
                // from the same filtered list.
                int currPos = vp_images.getCurrentItem();
                // The cast fails with ClassCastException if the current page's content is not
                // FileContentData.
                FileContentData contentData = (FileContentData)images.get(currPos).getContent();
                new DownloadController
                        .DownloadTask(this.context, parentView, contentData.getUrl(),contentData.getFilename())
                        .execute(0);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initViewPager() {
        // Uses the child fragment manager because the page fragments live inside this fragment.
        vp_images.setAdapter(new MediaPagerAdapter(getChildFragmentManager(), images));
        // Called after setAdapter so that the index refers to the adapter's pages.
        vp_images.setCurrentItem(activePortfolioIndex);
    }

    public class MediaPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list object as the outer fragment's images field.
         */
        final List<PortfolioModel> portfolioModels;

        MediaPagerAdapter(FragmentManager fm, List<PortfolioModel> portfolioModels) {
            super(fm);
            this.portfolioModels = portfolioModels;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // When validPosition rejects the position, getItem returns null.
            if (CollectionUtils.validPosition(portfolioModels, position)) {
                PortfolioModel model = portfolioModels.get(position);
                fragment = new FragmentShowMedia();
                fragment.setArguments(FragmentShowMedia.createShowMediaFragmentBundle(model.getContent()));
            }
            return fragment;
        }

        /**
         * The page count follows the list size, so the pages match the filtered entries.
         */
        @Override
        public int getCount() {
            return CollectionUtils.size(portfolioModels);
        }
    }
}
