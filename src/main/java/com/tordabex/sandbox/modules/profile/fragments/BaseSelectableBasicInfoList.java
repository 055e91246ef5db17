/*
 * Base for list screens where basic-info items are picked with checkboxes. Rows are built as
 * BasicInfoViewModel objects in a BasicInfoAdapter, using the fragment_list_selector layout and
 * the list_selector_menu options menu. Only one page is ever loaded. updateList remembers the last
 * list it received, so that updateCheckableList can mark which of those entries are selected.
 */
package com.tordabex.sandbox.modules.profile.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.adapters.BasicInfoAdapter;
import com.tordabex.sandbox.modules.profile.viewModels.BasicInfoViewModel;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectableBasicInfoList  extends FragmentBaseList<BasicInfoAdapter, BasicInfoViewModel, BasicInfoModel> {

    /**
     * Holds the full list last passed to updateList; updateCheckableList changes the checked flags
     * on these same objects.
     */
    protected List<BasicInfoModel> items;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_selector;
    }

    @Override
    protected int getEmptyListViewId() {
        // Returns zero rather than a layout id.
        return 0;
    }

    @Override
    protected void loadMoreData() {
        // Reports completion right away with nothing new, so no further pages are ever fetched.
        adapter.onLoadMoreComplete (null);
    }

    @Override
    protected BasicInfoViewModel makeViewModel(final BasicInfoModel item) {
        return new BasicInfoViewModel (activity, item);
    }

    @Override
    protected BasicInfoAdapter makeAdapter() {
        return new BasicInfoAdapter(new ArrayList<>());
    }

    @Override
    protected void updateList(List<BasicInfoModel> itemsList) {
        // Stored before the call to super, so the selection always works on the list currently
        // shown.
        items = itemsList;
        super.updateList (itemsList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setHasOptionsMenu (true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_selector_menu, menu);
    }

    /**
     * Clears every flag, then checks each parent entry whose id matches a selected item. For
     * example, parent ids {1,2,3} with selected {3} leave only 3 checked. Null or empty input
     * clears everything. If no list has arrived yet, nothing happens.
     */
    protected void updateCheckableList(List<BasicInfoModel> items) {
        if (this.items != null) {
            for (BasicInfoModel model : this.items) {
                model.setIsChecked(false);
            }

            if (items != null && !items.isEmpty()) {
                for (BasicInfoModel model : items) {
                    for (BasicInfoModel parenModel : this.items) {
                        // The break means only the first parent entry with a given id is checked.
                        if (model.getId() == parenModel.getId()) {
                            parenModel.setIsChecked(true);
                            break;
                        }
                    }
                }
            }
        }
    }
}
