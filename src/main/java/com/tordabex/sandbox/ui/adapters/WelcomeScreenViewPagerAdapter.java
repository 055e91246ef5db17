/*
 * Feeds a welcome ViewPager whose pages are tutorial images followed by a login page. The images
 * list sets the page count. Every position except the last shows its image in a TutorialFragment.
 * The last position builds a FragmentLogin, registers it as the activity's current fragment, and
 * keeps it so notifyLoginHandle can forward messages to it.
 */
package com.tordabex.sandbox.ui.adapters;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.fragments.FragmentLogin;
import com.tordabex.sandbox.ui.fragments.TutorialFragment;

import java.util.ArrayList;
import java.util.List;

public class WelcomeScreenViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Integer> images = new ArrayList<>();
    private FragmentLogin fragment = null;
    private BaseActivity baseActivity;
    public WelcomeScreenViewPagerAdapter(BaseActivity baseActivity, FragmentManager fm, List<Integer> images) {
        super(fm);
        this.images = images;
        this.baseActivity = baseActivity;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // The last slot is always the login page, so the final image id in the list is never
        // shown. An empty list gives no pages, and a single id gives only the login page.
        if (position == getCount() - 1) {
            this.fragment = new FragmentLogin();
            this.fragment.setmContext(baseActivity);
            this.fragment.isInViewPager(true);
            baseActivity.setCurrentFragment(this.fragment);
            fragment = this.fragment;
        } else {
            fragment = new TutorialFragment();
            ((TutorialFragment) fragment).setResId(images.get(position));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Messages are dropped until the login page has been created.
     */
    public void notifyLoginHandle(Message msg) {
        if (fragment != null) {
            fragment.handleMessage(msg);
        }
    }
}
