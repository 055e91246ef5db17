/*
 * Lists a building's evaluations, narrowed by four mutually exclusive filter buttons: all, good,
 * bad and with photo. The button selection is the only filter state, and getMinStar, getMaxStar
 * and onlyWhitePhoto turn it into request parameters that requestData and loadMoreData send to
 * GetEvaluations. A click reloads from offset 0, while loading more continues from the count of
 * items already listed.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.evaluations.adapters.EvaluationsAdapter;
import com.tordabex.sandbox.modules.evaluations.requests.GetEvaluations;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FragmentBuildingEvaluationsList extends FragmentBuildingBaseEvaluationsList implements View.OnClickListener  {

    private View btn_all, btn_good_ones, btn_bad_ones, btn_whit_photo;

    @Override
    protected int getAddEvaluationViewId() {
        return R.id.fab_add;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_building_evaluations_list;
    }

    @Override
    protected void findViews(View parentView) {
        super.findViews(parentView);
        btn_all = parentView.findViewById(R.id.btn_all);
        // Starts with the unfiltered button selected, so the first request carries no star or
        // photo filter.
        btn_all.setSelected(true);
        btn_good_ones = parentView.findViewById(R.id.btn_good_ones);
        btn_bad_ones = parentView.findViewById(R.id.btn_bad_ones);
        btn_whit_photo = parentView.findViewById(R.id.btn_whit_photo);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(btn_all, this);
        ViewController.setListener(btn_good_ones, this);
        ViewController.setListener(btn_bad_ones, this);
        ViewController.setListener(btn_whit_photo, this);
    }

    @Override
    protected void onEvaluationPosted() {
        // After a new evaluation is posted, the list jumps to the top and the first page is
        // fetched again from offset 0 so the new entry can appear.
        rv_items.scrollToPosition(0);
        requestData();
        showWaitDialog();
    }

    protected boolean onlyGoodOnes(){
        // Returns false while the view has not been looked up, so a request made before findViews
        // sends no filter.
        return btn_good_ones == null ? false : btn_good_ones.isSelected();
    }

    protected boolean onlyBadOnes(){
        return btn_bad_ones == null ? false : btn_bad_ones.isSelected();
    }

    protected boolean onlyWhitePhoto(){
        return btn_whit_photo == null ? false : btn_whit_photo.isSelected();
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Each case selects only the clicked button, clears the adapter's load-more state and
        // refetches the first page with the new filter.
        switch (view.getId()) {
            case R.id.btn_all:
                btn_all.setSelected(true);
                btn_good_ones.setSelected(false);
                btn_bad_ones.setSelected(false);
                btn_whit_photo.setSelected(false);
                ((EvaluationsAdapter)adapter).onLoadMoreComplete(null);
                requestData();
                break;
            case R.id.btn_good_ones:
                btn_all.setSelected(false);
                btn_good_ones.setSelected(true);
                btn_bad_ones.setSelected(false);
                btn_whit_photo.setSelected(false);
                ((EvaluationsAdapter)adapter).onLoadMoreComplete(null);
                requestData();
                break;
            case R.id.btn_bad_ones:
                btn_all.setSelected(false);
                btn_good_ones.setSelected(false);
                btn_bad_ones.setSelected(true);
                btn_whit_photo.setSelected(false);
                ((EvaluationsAdapter)adapter).onLoadMoreComplete(null);
                requestData();
                break;
            case R.id.btn_whit_photo:
                btn_all.setSelected(false);
                btn_good_ones.setSelected(false);
                btn_bad_ones.setSelected(false);
                btn_whit_photo.setSelected(true);
                ((EvaluationsAdapter)adapter).onLoadMoreComplete(null);
                requestData();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private float getMinStar(){
        // Yields 3.3 with the good filter on and 0 otherwise, so choosing the good button sends a
        // minimum of 3.3 and a maximum of 0.
        return onlyGoodOnes() ? 3.3f : 0;
    }

    private float getMaxStar(){
        return onlyBadOnes() ? 1.7f : 0;
    }

    @Override
    protected void requestData() {
        // Fetches the first page with offset 0 and a page size of 5, tagged so its reply can be
        // told apart from a load-more reply.
        GetEvaluations.makeRequest(activity, this, "tag_get_items",
                null, buildingId, 5, 0, getMinStar(),getMaxStar(),
                onlyWhitePhoto());
    }


    @Override
    protected void loadMoreData() {
        // Continues from the number of listed items with the same filters, so with 10 items shown
        // the next request asks for 5 starting at offset 10.
        GetEvaluations.makeRequest(activity, this, "tag_get_more_items",
                null, buildingId, 5, getListedItemsCount(), getMinStar(),getMaxStar(),
                onlyWhitePhoto());
    }
}
