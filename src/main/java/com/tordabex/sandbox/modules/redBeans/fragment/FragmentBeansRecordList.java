/*
 * Shows the user's bean records as a paged list on top of FragmentBaseList, which calls
 * requestData and loadMoreData, turns each JSON array into models through parseArray and wraps
 * each model through makeViewModel. A header section shows the bean balance and a button. The
 * balance is requested whenever the header is added and is written into the header in onSuccess.
 * Pressing the header button requests a login URL, and onSuccess then opens that URL in a web view
 * screen. Both requests go through the same onSuccess, which tells them apart by tag before
 * refreshing the adapter.
 */
package com.tordabex.sandbox.modules.redBeans.fragment;

import android.text.TextUtils;
import android.view.View;

import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.redBeans.adapter.BeansRecordAdapter;
import com.tordabex.sandbox.modules.redBeans.model.BeansRecordModel;
import com.tordabex.sandbox.modules.redBeans.parsers.BeansRecordParser;
import com.tordabex.sandbox.modules.redBeans.requests.BalanceRequests;
import com.tordabex.sandbox.modules.redBeans.viewModels.BaseBeansRecordItemViewModel;
import com.tordabex.sandbox.modules.redBeans.viewModels.EarnBeansRecordItemViewModel;
import com.tordabex.sandbox.modules.redBeans.viewModels.HeaderRecordItemViewModel;
import com.tordabex.sandbox.modules.redBeans.viewModels.UseBeansRecordItemViewModel;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 囧囧记录
 *
 */

public class FragmentBeansRecordList extends FragmentBaseList<BeansRecordAdapter
        , BaseBeansRecordItemViewModel
        , BeansRecordModel>
        implements HeaderRecordItemViewModel.OnDuiBaListener {

    /**
     * Nothing in this fragment adds to this list, so the adapter built from its copy starts empty.
     */
    private final List<AbstractFlexibleItem> listItem = new ArrayList<>();
    /**
     * Created in findViews; addHeader and onSuccess both use it, so findViews has to run before
     * either of them.
     */
    private HeaderRecordItemViewModel headerRecordItemViewModel = null;

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        setTitle(R.string.sb_beans_title);
        headerRecordItemViewModel = new HeaderRecordItemViewModel("1");
        headerRecordItemViewModel.setOnDuiBaListener(this);
    }

    @Override
    protected BeansRecordAdapter makeAdapter() {
        // Passes a copy, so changes the adapter makes to its items do not reach listItem.
        return new BeansRecordAdapter(activity, new ArrayList<>(listItem));
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.linear_base_empty;
    }

    @Override
    protected void requestData() {
        requestMyBeanRecord();
    }

    private void requestDuiBaUrl() {
        BalanceRequests.requestGetDuiBaUrl(activity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page each time the fragment resumes, so records changed on another
        // screen show when the user returns.
        requestMyBeanRecord();
    }

    private void requestMyBeanRecord() {
        // Uses the same 8 as loadMoreData, but passes 0 as the last argument where loadMoreData
        // passes the current item count.
        BalanceRequests.requestGetMyBeansBalanceRecord(activity, this, "tag_get_items"
                , 8, 0);
    }

    @Override
    protected void loadMoreData() {
        // For example, after one page of 8 records, a count of 8 here takes the place of the 0
        // sent for the first page.
        int count = getDmCount();
        BalanceRequests.requestGetMyBeansBalanceRecord(activity, this, "tag_get_more_items"
                , 8, count);
    }

    @Override
    protected List<BeansRecordModel> parseArray(JSONArray response) {
        return BeansRecordParser.parseBeansRecordArray(response);
    }

    @Override
    protected void addHeader() {
        super.addHeader();
        // The balance is fetched each time the header is added, and the header is then placed in
        // the list as a section.
        BalanceRequests.requestGetMyBeansBalance(activity, this);
        adapter.addSection(headerRecordItemViewModel);
    }

    @Override
    protected BaseBeansRecordItemViewModel makeViewModel(BeansRecordModel item) {
        BaseBeansRecordItemViewModel viewModel;
        // A record of type add gets the earn view model and one of type consume gets the use view
        // model; any other type also falls back to the earn view model.
        switch (item.getBeansRecordType()) {
            case add:
                viewModel = new EarnBeansRecordItemViewModel(activity, item);
                break;
            case consume:
                viewModel = new UseBeansRecordItemViewModel(activity, item);
                break;
            default:
                viewModel = new EarnBeansRecordItemViewModel(activity, item);
                break;
        }
        return viewModel;
    }

    @Override
    public void onSuccess(String tag, Object item, JSONObject response) {
        // The base class handles the list responses first; the two tags below only update the
        // header or open a page.
        super.onSuccess(tag, item, response);
        if (tag.equals("TAG_GET_DUIBA_URL")) {
            String dubiaUrl = JsonUtils.getString(response, "login_url");
            // An empty or null login_url opens nothing, so the button press then has no visible
            // effect.
            if (!TextUtils.isEmpty(dubiaUrl)) {
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName()
                        , FragmentWebView.makeArguments(dubiaUrl
                                , "DONOT_USE_LANGUAGE", null, null), true);
            }
        } else if (tag.equals("TAG_GET_MY_BEANS_BALANCE")) {
            int beans = JsonUtils.getInt(response, "bean");
            // The balance is stored as text, so 120 becomes "120".
            headerRecordItemViewModel.setBeans("" + beans);
        }
        // Runs for every tag, so header changes such as a new balance get redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickDuiBa() {
        // Called from the header button; the URL comes back in onSuccess under TAG_GET_DUIBA_URL.
        requestDuiBaUrl();
    }
}
