/*
 * Builds an intent from a fragment class name plus its arguments, and on start rebuilds that
 * fragment inside fl_detail. makeIntent packs the extras that the static open helpers pass on.
 * onCreate reads them back, then either restores the existing fragment after recreation or
 * instantiates a new one and places it through BaseActivity's navigation, so back handling and
 * service messages reach it. The toolbar icon, the home item and the back key all run
 * onBackPressed.
 */
package com.tordabex.sandbox.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.caltevan.akario.XMPPServiceController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentController;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

/**
 * Hosts one fragment given by class name, with a plain (not collapsing) toolbar. Extras:
 * "fragment_class_name" (or "fragment_type", a FragmentType id), "child_bundle" (the fragment's
 * arguments), "with_memory" (the fragment goes on the back stack) and "menu_id" (menu of the
 * toolbar's right side, 0 for none).
 */
public class DetailActivityNoCollapsing extends BaseActivity {

    /**
     * Menu resource shown on the right of the toolbar; 0 for none.
     */
    protected int rightMenuResId;
    /**
     * The hosted fragment, null until onCreate builds or restores it; it may be a plain Fragment,
     * in which case currentFragment stays unset.
     */
    protected Fragment fragment;

    public static Intent makeIntent(Context context, String clz, Bundle child, boolean withMemory) {
        return makeIntent(context, DetailActivityNoCollapsing.class, clz, child, withMemory);
    }

    /**
     * The host class lets ChatActivityNoCollapsing reuse this packing. makeIntent never sets
     * "menu_id" or "fragment_type", so callers add those to the intent themselves; a null clz
     * makes onCreate fall back to "fragment_type".
     */
    protected static Intent makeIntent(Context context, Class<? extends Activity> host, String clz, Bundle child, boolean withMemory) {
        Intent intent = new Intent(context, host);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_class_name", clz);
        bundle.putParcelable("child_bundle", child);
        bundle.putBoolean("with_memory", withMemory);
        intent.putExtras(bundle);
        // Callers outside an activity (services, receivers, the application) need a new task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openWithFragment(Context context, String className, Bundle bundle, boolean withMemory) {
        if (context != null)
            context.startActivity(makeIntent(context, className, bundle, withMemory));
    }

    public static void openWithFragmentForResult(Activity activity, int requestCode, String className, Bundle bundle, boolean withMemory) {
        if (activity != null)
            activity.startActivityForResult(makeIntent(activity, className, bundle, withMemory), requestCode);
    }

    /**
     * The result goes to fragment's onActivityResult.
     */
    public static void openWithFragmentForResult(Fragment fragment, Activity activity, int requestCode, String className, Bundle bundle, boolean withMemory) {
        // Both must be non-null; the intent is built from activity, so no new-task flag is added.
        if (fragment != null && activity != null)
            fragment.startActivityForResult(makeIntent(activity, className, bundle, withMemory), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_no_collapsing;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.fl_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // Read before the restore check so a recreated screen keeps its toolbar menu.
        rightMenuResId = bundle.getInt("menu_id", 0);

        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState != null) {
            // Can be null if the container was empty when state was saved; currentFragment is set
            // only for BaseFragments.
            fragment = fragmentManager.findFragmentById(getFragmentLayoutId());
            if (fragment instanceof BaseFragment)
                currentFragment = (BaseFragment) fragment;
            return;
        }

        String className = bundle.getString("fragment_class_name");
        Bundle childBundle = bundle.getParcelable("child_bundle");
        try {
            if (className != null) {
                // Fragment.instantiate throws when the class cannot be found or built; the catch
                // below then logs and closes the screen, which would have nothing to show.
                fragment = Fragment.instantiate(this, className, childBundle);
            } else {
                // Older callers give a FragmentType id instead of a class name.
                fragment = FragmentController.getFragment(bundle.getInt("fragment_type", -1), null);
                fragment.setArguments(childBundle);
            }
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
            finish();
            return;
        }

        // Defaults to true only for intents not made by makeIntent, which always writes this flag.
        boolean withMemory = bundle.getBoolean("with_memory", true);
        if (fragment instanceof BaseFragment) {
            // With memory, the first fragment goes on the back stack and BaseActivity marks it, so
            // back finishes the screen instead of popping to an empty container.
            if (withMemory)
                navigateToFragment((BaseFragment) fragment);
            else
                navigateToFragmentNoMemory((BaseFragment) fragment);
        } else {
            // Plain fragments skip currentFragment, so the activity gives them no back or
            // service-message routing.
            fragmentManager.beginTransaction().replace(getFragmentLayoutId(), fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightMenuResId != 0)
            getMenuInflater().inflate(rightMenuResId, menu);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        // Returning true lets the menu display; the up arrow is enabled whatever the menu id.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment on screen may consume back itself.
        if (currentFragment != null && currentFragment.onBackPressed())
            return;
        // Unconsumed presses go to BaseActivity, which pops only above the first fragment and
        // otherwise finishes.
        super.onBackPressed();
    }

    public Fragment getFragment() {
        return fragment;
    }
}
