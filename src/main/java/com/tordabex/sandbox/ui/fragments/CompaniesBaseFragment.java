/*
 * Shows a paged list of companies. onResume and pull-to-refresh call sendRequest with NO_OFFSET,
 * and scrolling to the bottom calls onLoadMore, which requests from the current list size.
 * onSuccess compares the callback object with NO_OFFSET to choose between a full reload, which
 * clears the list and resets the end flags, and a page to append, and marks the end when a page
 * comes back empty. Subclasses supply sendRequest and a real layout; the list or an empty banner
 * is shown depending on whether any company is loaded.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.network.parsers.CompanyParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.ui.adapters.CompanyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CompaniesBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,NetworkResponseInterface {

    protected RecyclerView rv_items;
    protected LinearLayoutManager layoutManager;
    protected CompanyAdapter adapter;
    protected SwipeRefreshLayout srl_refresh_layout;
    protected AppCompatTextView tv_empty_banner;
    /**
     * Set when a page returns no items and cleared by a full reload; while set, scrolling to the
     * bottom loads nothing more.
     */
    protected boolean endOfListReached;
    protected List<CompaniesModel> companiesList=new ArrayList<CompaniesModel>();
    protected String empty_banner_text="";
    /**
     * A boxed Integer, so equals can compare it with the Object passed back to the callbacks; an
     * Integer 0 counts as a full reload.
     */
    protected final Integer NO_OFFSET =0;
    /**
     * Keeps the "nothing more" snack to one showing per reached end.
     */
    protected boolean endOfListSnackShowed=false;

    @Override
    protected int getLayoutId() {
        // Returns 0 here; CompaniesListBaseFragment supplies the real layout.
        return 0;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from offset 0, so returning to the screen rebuilds the list.
        onRefresh();

    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        tv_empty_banner=(AppCompatTextView)view.findViewById(R.id.tv_empty_banner);
        if (adapter == null) {
            adapter= new CompanyAdapter(activity,companiesList);
            adapter.setHasStableIds(true);
        }
        rv_items.setAdapter(adapter);

        ViewsController.setRecyclerDivider(context, rv_items);
        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    // Moves the first company created by the current user to the top of the list
    protected void sortList(List<CompaniesModel>companies){

        // Moves only the first of the current user's companies to index 0. Example: [A, B(mine),
        // C(mine)] becomes [B, A, C], and a list already starting with one of theirs is left as
        // is. The loop breaks right after the move, so it does not keep iterating over the changed
        // list.
        for (int i=0;i<companies.size();i++){
            CompaniesModel comapany = companies.get(i);
            if(i==0 && isMyCompany(comapany)){
                break;
            }else if(isMyCompany(comapany)){
                companies.remove(comapany);
                companies.add(0,comapany);
                break;
            }
        }

    }

    protected boolean isMyCompany(CompaniesModel company){
        // creator_id is compared as a string with the session's REST user id, so an id of 42
        // matches "42".
        return company!=null && company.getCreator_id().equals(String.valueOf(CurrentSession.getCurrentRestUserId()));
    }

    /**
     * The offset is 0 for a full reload and the number of loaded companies for the next page.
     */
    protected abstract void sendRequest(Integer offset) ;

    protected void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
        ViewController.setText(tv_empty_banner, empty_banner_text);
    }

    protected void setEmptyBannerText(int resId) {
        // Reads the string resource, so the fragment must be attached when this is called.
        empty_banner_text=getString(resId);
    }

    protected void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }

    @Override
    public void onRefresh() {
        sendRequest(NO_OFFSET);
    }

    protected void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if("get_companies".equals(tag)||"my_companies".equals(tag)){
            srl_refresh_layout.setRefreshing(false);

            List<CompaniesModel> newItems = CompanyParser.getParsedCompanies(getActivity(), response);
            // Sorting runs per page, so on a later page the user's company only moves to the top
            // of that page's items.
            sortList(newItems);
            // A full reload clears the old items and both end flags before the new page is added.
            if(NO_OFFSET.equals(object)){
                companiesList.clear();
                endOfListReached = false;
                endOfListSnackShowed=false;
            }
            // An empty page marks the end; on a reload that returns nothing, the banner is shown
            // as well.
            if(newItems.size()==0)
                endOfListReached = true;
            companiesList.addAll(newItems);
            notifyAdapter();
            if (companiesList.isEmpty()) {
                showEmptyListBanner();
            } else {
                showList();
            }

        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
        srl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // Only a failed get_companies full reload clears the list; a my_companies error only stops
        // the spinner and leaves the list as it is.
        if("get_companies".equals(tag)||"my_companies".equals(tag)){
            srl_refresh_layout.setRefreshing(false);
        }
        if("get_companies".equals(tag) && NO_OFFSET.equals(object)){
            companiesList.clear();
            notifyAdapter();
            showEmptyListBanner();
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on scroll state changes, not on every scrolled pixel, so the check happens
                // when scrolling starts or stops.
                int totalItemCount = layoutManager.getItemCount();
                // Example: with 20 items and position 19 visible, 19 >= 19 counts as the bottom;
                // the check is skipped whenever exactly 3 items are counted.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Reached the bottom: load the next page or tell once that nothing is left
                if (totalItemCount != 3 && lastVisibleItem >= totalItemCount - 1) {
                    if (endOfListReached) {
                        if(!endOfListSnackShowed){
                            SnackUtils.showSnackToast(srl_refresh_layout,getString(R.string.str_nothing_more_to_show),true);
                            endOfListSnackShowed=true;
                        }
                    } else {
                        onLoadMore();
                        // Cleared so the snack can show again if the next page turns out to be the
                        // last.
                        endOfListSnackShowed=false;
                    }
                }
            }
        });
    }

    public void onLoadMore() {

        // The spinner doubles as an in-flight flag: while it is on, no further page is requested,
        // so repeated scroll events at the bottom send one request. The callbacks turn it off
        // again.
        synchronized (srl_refresh_layout) {
            if (srl_refresh_layout.isRefreshing())
                return;
            srl_refresh_layout.setRefreshing(true);
        }
        // The offset is the number of companies already loaded, e.g. 20 loaded means the next
        // request starts at 20.
        sendRequest((companiesList.size()));
        SnackUtils.showSnackToast(parentView, R.string.str_load_more,false);

    }
}
