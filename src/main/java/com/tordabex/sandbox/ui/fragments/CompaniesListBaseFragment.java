/*
 * Gives the paged company list its companies screen layout and binds that layout's extra widgets:
 * the industry grid, its container, a search view, a message text and an icon, which is hidden
 * right away. Per-user preferences are loaded in onCreate, and onCustomerResume runs the same full
 * reload as pull-to-refresh.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;

public abstract class CompaniesListBaseFragment extends CompaniesBaseFragment {



    protected ExpandableHeightGridView gv_industries;
    protected View rl_grid, widgets;
    protected ImageView iv_icon;
    protected SearchView sv_search;
    protected AppCompatTextView tv_message;
    protected SandboxPreferences preferences;

    @Override
    protected int getLayoutId() {
        // Replaces the 0 returned by CompaniesBaseFragment with the companies screen layout.
        return R.layout.fragment_companies;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Reloads from offset 0, the same as a pull-to-refresh.
     */
    protected void onCustomerResume() {
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername());
    }

    @Override
    protected void findViews(View view) {
        // The parent binds the list, spinner and empty banner first; the views below come from the
        // same layout.
        super.findViews(view);
        widgets = view.findViewById(R.id.widgets);
        rl_grid = view.findViewById(R.id.rl_grid);
        gv_industries = (ExpandableHeightGridView) view.findViewById(R.id.gv_industries);
        sv_search=(SearchView)view.findViewById(R.id.sv_search);
        tv_message=(AppCompatTextView)view.findViewById(R.id.tv_message);
        iv_icon =(ImageView)view.findViewById(R.id.iv_icon);
        ViewController.hideView(iv_icon);


    }
}
