/*
 * Hosts a single fragment chosen from intent extras and routes back navigation through the
 * fragment back stack. onCreate reads the fragment type, a serializable object, an optional
 * argument bundle and a history flag, gets the fragment from FragmentController and shows it with
 * or without history. Back presses, the toolbar arrow and closeWebView pop the stack while more
 * than one entry remains and otherwise leave the screen. Taps on the root layout hide the
 * keyboard.
 */
package com.tordabex.sandbox.ui.activities;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentController;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.io.Serializable;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    protected ActionBar actionBar;
    private CoordinatorLayout main_layout;
    private Bundle bundle, childBundle;
    /**
     * These defaults stand only when the intent has no extras at all: type -1, no object, and
     * history kept.
     */
    private int fragment_type = -1;
    private Serializable fragment_object = null;
    private BaseFragment fragment;
    private boolean withMemory = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void findViews() {
        super.findViews();

        main_layout = (CoordinatorLayout) findViewById(R.id.main_layout);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewController.hideKeyboard(this, getCurrentFocus());

        fragmentManager = getSupportFragmentManager();

        // Missing keys fall back to Bundle defaults, so an extras bundle without WITH_MEMORY
        // yields false, not the field's initial true.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            fragment_type = bundle.getInt("fragment_type");
            fragment_object = bundle.getSerializable("fragment_object");
            childBundle = (Bundle) bundle.getParcelable("child_bundle");
            withMemory = bundle.getBoolean("WITH_MEMORY");

        }
        fragment = FragmentController.getFragment(fragment_type, fragment_object);
        // The fragment's arguments are replaced only when a child bundle was supplied.
        if (childBundle != null)
            fragment.setArguments(childBundle);

        if (withMemory)
            navigateToFragment(fragment);
        else
            navigateToFragmentNoMemory(fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // actionBar is assigned only here, so setTitle depends on this having run; the
        // invalidateOptionsMenu call in onResume makes it run again.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (fragment != null)
            fragment.onOptionsItemSelected(item);
        // Always reports the item as handled, whatever the fragment did with it.
        return true;
    }

    protected void setTitle(String title) {
        if (!StringUtil.isNull(title)) {
            actionBar.setTitle(title);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        main_layout.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.this.onBackPressed();
            }
        });

    }

    @Override
    protected void onPhoneBookUpdate() {

    }


    @Override
    public void onBackPressed() {
        invalidateOptionsMenu();
        // With more than one entry, the current fragment may consume the press; otherwise one
        // entry is popped. With one entry or none, the base handling runs.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 1) {
            if (currentFragment == null || !currentFragment.onBackPressed())
                goToLastFragment();
        } else {
            super.onBackPressed();
        }

    }

    public void closeWebView() {
        invalidateOptionsMenu();
        // Same stack check as onBackPressed, but the fragment is not asked and the activity
        // finishes directly.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 1) {
            goToLastFragment();
        } else {
            finish();
        }
    }

    public void goToLastFragment() {
        if (fragmentManager != null)
            fragmentManager.popBackStack();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.fl_detail;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_layout:
                ViewController.hideKeyboard(this, main_layout);
                break;
        }
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
