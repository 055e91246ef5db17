/*
 * Shows the tasks that earn beans as one unpaged list under a header section, using its own
 * layout. FragmentBaseList calls requestData, turns the JSON array into task models through
 * parseArray, and wraps each model in a task view model through makeViewModel. Load-more requests
 * are ended at once.
 */
package com.tordabex.sandbox.modules.redBeans.fragment;

import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.redBeans.adapter.FetchMoreBeansAdapter;
import com.tordabex.sandbox.modules.redBeans.model.FetchMoreBeansModel;
import com.tordabex.sandbox.modules.redBeans.parsers.FetchMoreBeansParser;
import com.tordabex.sandbox.modules.redBeans.requests.BalanceRequests;
import com.tordabex.sandbox.modules.redBeans.viewModels.FetchMoreBeansRecordItemViewModel;
import com.tordabex.sandbox.modules.redBeans.viewModels.HeaderTaskItemViewModel;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 赚囧任务列表
 *
 */

public class FragmentGetMoreBeans extends FragmentBaseList<FetchMoreBeansAdapter
        , FetchMoreBeansRecordItemViewModel
        , FetchMoreBeansModel> {

    private final List<AbstractFlexibleItem> listItem = new ArrayList<>();
    /**
     * Created in findViews and added as a section by addHeader, so findViews has to run first.
     */
    private HeaderTaskItemViewModel headerTaskItemViewModel = null;

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        setTitle(R.string.sb_beans_title);
        headerTaskItemViewModel = new HeaderTaskItemViewModel("1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_more_beans;
    }

    @Override
    protected FetchMoreBeansAdapter makeAdapter() {
        return new FetchMoreBeansAdapter(activity, new ArrayList<>(listItem));
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.linear_base_empty;
    }

    @Override
    protected void requestData() {
        // Unlike the record list, this request sends no page size or count, so all tasks arrive in
        // one response.
        BalanceRequests.requestGetBeansTask(activity, "tag_get_items", this);
    }

    /**
     * Completing with null appends no items, so the load-more request ends without adding
     * anything.
     */
    @Override
    protected void loadMoreData() {
        //不需要分页加载
        adapter.onLoadMoreComplete(null);
    }

    @Override
    protected void addHeader() {
        super.addHeader();
        adapter.addSection(headerTaskItemViewModel);
    }

    @Override
    protected FetchMoreBeansRecordItemViewModel makeViewModel(FetchMoreBeansModel item) {
        return new FetchMoreBeansRecordItemViewModel(activity, item);
    }

    /**
     * Returns a raw List, although the parser builds a List of FetchMoreBeansModel.
     */
    @Override
    protected List parseArray(JSONArray response) {
        return FetchMoreBeansParser.parseFetchMoreBeansArray(response);
    }
}
