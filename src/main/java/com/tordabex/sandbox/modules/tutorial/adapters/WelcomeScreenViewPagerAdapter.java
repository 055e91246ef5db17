/*
 * Supplies the tutorial pager's pages from a list of drawable ids: every index but the last
 * becomes an image page showing that drawable, and the last becomes the login page. The adapter
 * keeps the login page it creates so that the activity's login messages can be routed to it. It
 * also registers that page as the activity's current fragment.
 */
package com.tordabex.sandbox.modules.tutorial.adapters;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tordabex.sandbox.modules.login.fragments.FragmentV3Login;
import com.tordabex.sandbox.modules.tutorial.fragments.TutorialFragment;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WelcomeScreenViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Integer> images = new ArrayList<>();
    private FragmentV3Login fragment = null;

    private BaseActivity baseActivity;

    public WelcomeScreenViewPagerAdapter(BaseActivity baseActivity,
                                         FragmentManager fm, List<Integer> images) {

        super(fm);
        this.images = images;
        this.baseActivity = baseActivity;
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment;

        // With 4 ids, indexes 0 to 2 become image pages and index 3 the login page, so the
        // drawable at the last index is never shown.
        if (i == (getCount() - 1)) {
            // It is the last panel
            fragment = this.fragment = new FragmentV3Login();

            baseActivity.setCurrentFragment(this.fragment);
        } else {
            fragment = new TutorialFragment();
            ((TutorialFragment) fragment).setResId(images.get(i));
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Forwards login messages to the login fragment.
     */
    public void notifyLoginHandle(Message msg) {
        // Null until the pager has requested the last page, so messages that arrive earlier are
        // dropped.
        if (fragment != null) {
            fragment.handleMessage(msg);
        }
    }

}
