/*
 * Shows a swipeable tutorial of five image pages over a parallax background, with a row of dots
 * below that marks the current page. findViews builds the image list, sizes the pager to it,
 * attaches the adapter and then creates one dot per page, while onPageSelected moves the
 * highlighted dot. Messages that reach the activity are passed on to the adapter.
 */
package com.tordabex.sandbox.ui.activities;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.adapters.WelcomeScreenViewPagerAdapter;
import com.tordabex.sandbox.ui.views.ViewPagerParallax;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = TutorialActivity.class.getSimpleName();
    private ViewGroup ll_bottom_reference;
    private ViewPagerParallax vp_welcome;
    private List<Integer> images = null;
    private WelcomeScreenViewPagerAdapter adapter = null;
    private SandboxPreferences preferences;
    /**
     * Number of pages, taken from the image list; it sets both the pager's page limit and the
     * number of dots.
     */
    private int TABS_COUNT;
    private List<ImageView> dots = new ArrayList<ImageView>();
    /**
     * Index into dots of the highlighted dot; it stays -1 until the first dot is set, so that
     * first call has no earlier dot to dim.
     */
    private int currentlyActiveDotIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }


    @Override
    protected void findViews() {
        super.findViews();
        vp_welcome = (ViewPagerParallax) findViewById(R.id.vp_welcome);
        ll_bottom_reference = (ViewGroup) findViewById(R.id.ll_bottom_reference);
        // generateList must run first, because the page count, the adapter and the dots all depend
        // on images.
        generateList();
        TABS_COUNT = images.size();
        vp_welcome.set_max_pages(TABS_COUNT);
        vp_welcome.setOnPageChangeListener(this);
        vp_welcome.setBackgroundAsset(R.drawable.bg_welcome);
        adapter = new WelcomeScreenViewPagerAdapter(this, fragmentManager, images);
        vp_welcome.setAdapter(adapter);
        setBottom(TABS_COUNT);
    }

    /**
     * Pages in display order; each entry is a drawable resource passed to the adapter.
     */
    private void generateList() {
        images = new ArrayList<Integer>();
        images.add(R.drawable.tutorial_text_1);
        images.add(R.drawable.tutorial_text_2);
        images.add(R.drawable.tutorial_text_3);
        images.add(R.drawable.tutorial_text_4);
        images.add(R.drawable.ic_about_sandbox);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        ViewController.hideKeyboard(this, vp_welcome);
        // Pages and dots share indexes because setBottom adds dot i for page i.
        setDotActivie(dots.get(pos), pos);
    }

    /**
     * Creates total_items dots that all share one layout object, with a small margin on the left,
     * top and right and none at the bottom; dot 0 starts highlighted and the rest are dimmed.
     */
    public void setBottom(int total_items) {
        ll_bottom_reference.removeAllViews();
        int margin = (int) ll_bottom_reference.getResources().getDimension(R.dimen.small_margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, 0);
        for (int i = 0; i < total_items; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            dots.add(iv);
            if (i == 0) {
                setDotActivie(iv, i);
            } else {
                setDotInActivie(iv);
            }
            ll_bottom_reference.addView(iv);
        }
    }

    /**
     * Highlights the given dot, dims the dot recorded as active before it and stores the new
     * index; e.g. moving from page 0 to page 2 highlights dot 2, dims dot 0 and stores 2.
     */
    private void setDotActivie(ImageView imageView, int position) {
        if (imageView != null) {

            imageView.setImageResource(R.drawable.ic_selected_page);
            if (currentlyActiveDotIndex >= 0) {
                ImageView prevDot = dots.get(currentlyActiveDotIndex);
                setDotInActivie(prevDot);
            }
            currentlyActiveDotIndex = position;
        }
    }

    private void setDotInActivie(ImageView iv) {
        if (iv != null) {
            iv.setImageResource(R.drawable.ic_unselected_page);
        }
    }

    /**
     * After the base handling, each message is passed to the adapter once the adapter exists.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (adapter != null) {
            adapter.notifyLoginHandle(msg);
        }
    }


}
