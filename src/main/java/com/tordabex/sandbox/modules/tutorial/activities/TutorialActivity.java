/*
 * Runs the first-launch tutorial, a swipeable pager of image pages that ends in a login page, with
 * a row of dot indicators below it. findViews builds the image list, sizes the pager and adapter
 * from it, then creates one dot per page. Each page change marks its dot active, and reaching the
 * last page hides the dots and locks paging. Login messages arriving in handleMessage pass through
 * the adapter to the login page. The lifecycle overrides wrap the base calls with tracing hooks.
 */
package com.tordabex.sandbox.modules.tutorial.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.tutorial.adapters.WelcomeScreenViewPagerAdapter;
import com.tordabex.sandbox.modules.tutorial.views.ViewPagerParallax;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TutorialActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TraceFieldInterface {

    private static final String TAG = TutorialActivity.class.getSimpleName();

    // Variables
    private ViewPagerParallax vp_welcome;
    private ViewGroup ll_bottom_reference;

    private List<Integer> images = null;
    private WelcomeScreenViewPagerAdapter adapter = null;

    /**
     * One indicator per page, in page order; onPageSelected and setDotActive look dots up by page
     * position, so the list must hold at least TABS_COUNT entries before the first page change.
     */
    private List<ImageView> dots = new ArrayList<>();
    /**
     * -1 means no dot is active yet, so the first setDotActive call has no previous dot to revert.
     */
    private int currentlyActiveDotIndex = -1;
    /**
     * Page count taken from the image list, e.g. 4, so the last page is index TABS_COUNT - 1.
     */
    private int TABS_COUNT;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void findViews() {
        super.findViews();
        //translucent status bar for this activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Initialization
        vp_welcome = (ViewPagerParallax) findViewById(R.id.vp_welcome);
        ll_bottom_reference = (ViewGroup) findViewById(R.id.ll_bottom_reference);

        // Must run before TABS_COUNT is read, because images stays null until generateList fills
        // it.
        generateList();
        TABS_COUNT = images.size();

        // Setup ViewPager with images
        // Set the amount of max pages
        vp_welcome.set_max_pages(TABS_COUNT);

        vp_welcome.addOnPageChangeListener(this);
        vp_welcome.setBackgroundAsset(R.drawable.bg_welcome);
        // The adapter gets the same list, so its page count equals TABS_COUNT.
        adapter = new WelcomeScreenViewPagerAdapter(this, fragmentManager, images);
        vp_welcome.setAdapter(adapter);

        // Reference for displaying dots at the bottom of the screen
        setBottom(TABS_COUNT);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    /**
     * Four entries; the adapter turns the last index into the login page instead of an image page,
     * so the final drawable only adds to the count.
     */
    private void generateList() {

        images = new ArrayList<Integer>();
        images.add(R.drawable.tutorial_text_1);
        images.add(R.drawable.tutorial_text_2);
        images.add(R.drawable.tutorial_text_3);
        images.add(R.drawable.ic_sandbox_icon);


    }

    /*****************************
     * Implementation OnPageChangeListener
     ********************************/

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);

        // set the active dot for this fragment position
        ViewController.hideKeyboard(this, vp_welcome);
        // Relies on setBottom having made one dot per page, so that position is a valid index into
        // dots.
        setDotActive(dots.get(position), position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    /*************************
     * Dots indicator at the bottom
     **************************/

    public void setBottom(int totalItems) {
        ll_bottom_reference.removeAllViews();

        // getDimension returns pixels as a float; the cast drops the fraction.
        int dotSpacing = (int) this.ll_bottom_reference.getResources().getDimension(R.dimen.small_spacing);
        // A single params object is shared by every dot: dotSpacing on the left, top and right,
        // and no bottom margin.
        LinearLayout.LayoutParams dotsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dotsParams.setMargins(dotSpacing, dotSpacing, dotSpacing, 0);

        for (int index = 0; index < totalItems; index++) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(dotsParams);
            // Added before setDotActive so that later lookups by index find this view.
            dots.add(view);

            if (index == 0) {
                // With currentlyActiveDotIndex still -1, this only fills the dot and records index
                // 0, which also runs updateAdapterVisibility for the first page.
                setDotActive(view, index);
            } else {
                setDotInActive(view);
            }

            ll_bottom_reference.addView(view);
        }
    }

    private void setDotActive(ImageView view, int index) {
        if (view != null) {
            view.setImageResource(R.drawable.ic_selected_page);

            // Reverts the previously active dot by its stored index before the new index replaces
            // it.
            if (currentlyActiveDotIndex >= 0) {
                ImageView oldDot = dots.get(currentlyActiveDotIndex);
                setDotInActive(oldDot);
            }

            currentlyActiveDotIndex = index;

            // Re-evaluated on every selection so the dots and swiping follow the current page.
            updateAdapterVisibility();
        }
    }

    private void setDotInActive(ImageView view) {
        if (view != null) {
            view.setImageResource(R.drawable.ic_unselected_page);
        }
    }

    private void updateAdapterVisibility() {
        // With 4 pages, index 0 to 2 keeps the dots shown and paging on, and index 3, the login
        // page, hides the dots and disables paging, so the pager stays on the login page.
        if (currentlyActiveDotIndex >= (TABS_COUNT - 1)) {
            // hide the dots indicator

            ViewController.setVisible(false, ll_bottom_reference);
            vp_welcome.setPagingEnabled(false);
        } else {
            // show the dots indicator
            ViewController.setVisible(true, ll_bottom_reference);
            vp_welcome.setPagingEnabled(true);
        }
    }

    /***********************
     * LOGIN HANDLE
     ******************/

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (adapter != null) {
            // Forwarded only once findViews has built the adapter; the adapter in turn passes it
            // on only after the login page exists.
            adapter.notifyLoginHandle(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other lifecycle overrides here, which report before calling super, tracing
        // starts after the base onCreate has run.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the app-state monitor under the class name, before the
        // base call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }
}
