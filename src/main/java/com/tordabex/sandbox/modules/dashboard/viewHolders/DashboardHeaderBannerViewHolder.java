/*
 * Shows a SandboxMenu's items as swipeable pages in a SandboxViewPager that advances by itself
 * every five seconds. A java.util.Timer runs RemindTask on a background thread, and each run posts
 * its step to the UI thread through the activity. pageSwitcher cancels any running timer before
 * creating the next one, and an attach-state listener stops the timer on detach and restarts it on
 * attach, so at most one timer per holder is left running. updateView swaps in the new items and
 * returns to the first page.
 */
package com.tordabex.sandbox.modules.dashboard.viewHolders;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.dashboard.adapters.DashboardBannersViewPagerAdapter;
import com.tordabex.sandbox.modules.dashboard.views.SandboxViewPager;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class DashboardHeaderBannerViewHolder extends BaseFlexibleViewHolder<SandboxMenu>
        implements ViewPager.OnPageChangeListener {

    private SandboxViewPager vp_main;
    private DashboardBannersViewPagerAdapter bannersAdapter;
    /**
     * A cancelled Timer cannot be scheduled again, so pageSwitcher always creates a fresh one.
     */
    private Timer timer;

    public DashboardHeaderBannerViewHolder(View view, Activity activity, FlexibleAdapter flexibleAdapter) {
        super(view, activity, flexibleAdapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        vp_main = (SandboxViewPager) view.findViewById(R.id.vp_main);

        bannersAdapter = new DashboardBannersViewPagerAdapter(activity);
        vp_main.setAdapter(bannersAdapter);

        // Starts auto-advance once per holder creation. The timer is cancelled when the pager
        // leaves the window and started again when it returns.
        pageSwitcher(5);
    }

    @Override
    protected void setListeners() {
        vp_main.addOnPageChangeListener(this);
        vp_main.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                pageSwitcher(5);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops further advances while off screen; the next attach replaces this timer.
                if (timer != null) timer.cancel();
            }
        });
    }

    @Override
    public void updateView() {
        SandboxMenu sandboxMenu = getModel();
        if(sandboxMenu!=null) {
            bannersAdapter.setBanners(sandboxMenu.getSandboxMenuItems());
            bannersAdapter.notifyDataSetChanged();
            // Jumps to the first page without animation so a rebound holder does not keep a page
            // index from its previous data.
            vp_main.setCurrentItem(0, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes are only reported to the tracing engine.
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void pageSwitcher(int seconds) {
        if (timer != null) timer.cancel();
        timer = new Timer();
        // The first run fires at once and then repeats every seconds * 1000 ms, which is 5000 ms
        // for the value 5. Because the rate is fixed, runs delayed by a busy thread are followed
        // by quick catch-up runs.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }


    // Advances the pager to the next banner, wrapping around to the first
    private class RemindTask extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Wraps past the last page: with 3 pages, page 1 goes to 2 and page 2 goes to
                    // 0; with no pages the maximum is -1, so the index becomes 0.
                    int maxIdex = vp_main.getAdapter().getCount() - 1;
                    int newIndex = vp_main.getCurrentItem() + 1;
                    if (newIndex > maxIdex)
                        newIndex = 0;
                    vp_main.setCurrentItem(newIndex, true);
                    vp_main.setScrollDurationFactor(5.0);
                }
            });
        }
    }
}
