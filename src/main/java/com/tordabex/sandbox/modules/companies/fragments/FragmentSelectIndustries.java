/*
 * Lets the user pick the industries of their stored company. The full industry list is loaded, and
 * the items found in the stored company's industry list are checked. The Done menu item splits all
 * items into checked ones to add and unchecked ones to remove, sends both requests one after the
 * other, and shows a progress dialog. Each success goes through goBack, which leaves the screen
 * after two replies; an error on either request hides the wait dialog and the progress dialog.
 */
package com.tordabex.sandbox.modules.companies.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.network.parsers.IndustryParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.fragments.BaseSelectableBasicInfoList;
import com.tordabex.sandbox.network.serverRequests.IndustryRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentSelectIndustries extends BaseSelectableBasicInfoList {
    private ProgressDialog progressDialog;
    /**
     * Counts successful add and remove replies; it starts at 0 and is only incremented.
     */
    private int aPICallsCount = 0;

    // region lifecycle call backs
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWaitDialog();
    }

    @Override
    protected void requestData() {
        IndustryRequests.getIndustries(context, this, "tag_get_items");
    }

    @Override
    protected List<BasicInfoModel> parseArray(JSONArray content) {
        return IndustryParser.parseAllIndustriesList(content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.item_done:
                // Every item goes into exactly one list. For example, with 5 items and 2 checked,
                // 2 are sent to be added and 3 to be removed.
                List<BasicInfoModel> list_industries_add = new ArrayList<>();
                List<BasicInfoModel> list_industries_remove = new ArrayList<>();
                for (BasicInfoModel item_ : items) {
                    if (item_.isChecked()) list_industries_add.add(item_);
                    else list_industries_remove.add(item_);
                }
                progressDialog = ProgressDialog.show(activity, getString(R.string.str_wait), null, false);
                // Both requests are sent back to back, so their replies can arrive in either
                // order; goBack counts them instead of relying on the order.
                IndustryRequests.removeIndustries(context, this, sandboxPreferences.getMyCompany(context).getId(), list_industries_remove);
                IndustryRequests.addIndustriesToCompany(context, this, sandboxPreferences.getMyCompany(context).getId(), list_industries_add);
                showWaitDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_select_industries);
    }
    // region lifecycle call backs

    // region view manipulating methods

    @Override
    protected void updateList(List<BasicInfoModel> items) {
        super.updateList(items);

        // After the base update, the stored company's industries are used to check the matching
        // items; when there is no stored company, null is passed to updateCheckableList.
        CompaniesModel companiesModel = sandboxPreferences.getMyCompany(getActivity());
        List<BasicInfoModel> selectedInfos = (companiesModel != null) ? companiesModel.getIndustiresList() : null;
        updateCheckableList(selectedInfos);
        adapter.notifyDataSetChanged();
    }
    // region view manipulating methods

    // region helping methods

    @Override
    public void onSuccess(String tag, Object context, JSONArray response) {
        super.onSuccess(tag, context, response);
        // Add and remove successes are handled the same way, and each reply counts once toward
        // leaving the screen.
        if ("add_industry".equals(tag)) {
            hideWaitDialog();
            srl_refresh_layout.setRefreshing(false);
            goBack();
        } else if ("remove_industry".equals(tag)) {
            hideWaitDialog();
            srl_refresh_layout.setRefreshing(false);
            goBack();
        }
    }

    // A failed add or remove request ends the wait, so the screen is not left blocked.
    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        if ("add_industry".equals(tag) || "remove_industry".equals(tag)) {
            hideWaitDialog();
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    // Leaves the screen once both the add and the remove requests have returned.
    private void goBack() {
        // Example: the remove reply raises the count to 1 and the screen stays; the add reply
        // raises it to 2, which dismisses the progress dialog and goes back.
        aPICallsCount++;
        if (aPICallsCount >= 2) {
            if (progressDialog != null) progressDialog.dismiss();
            activity.onBackPressed();
        }
    }
    // region helping methods
}
