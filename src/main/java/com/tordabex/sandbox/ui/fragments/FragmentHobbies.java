/*
 * Hobby picker built on BaseSelectableItemList. It loads all hobbies on create and on refresh,
 * then ticks the ones the current user already has. On Done it compares the checked items with the
 * user's session list and sends add and remove requests for the differences. Two completion flags
 * track those requests, and the screen closes once both are done, showing a progress dialog while
 * it waits.
 */
package com.tordabex.sandbox.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.network.parsers.HobbiesParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.serverRequests.HobbiesRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**this class shows the list of hobbies that I can select
 */

public class FragmentHobbies extends BaseSelectableItemList {
    /**
     * Each flag is true when its request was not needed or its success tag has arrived;
     * requestFinish closes the screen only when both are true.
     */
    private boolean addHobbiesComplete = false;
    private boolean removeHobbiesComplete = false;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestHobbies();
    }

    /**
     * Matches by id rather than by object; a null model, a null list or an empty list all give
     * false.
     */
    protected boolean inCurrentUserHobbiesList(List<BasicInfoModel> currentUserHobbiesList, BasicInfoModel basicInfoModel) {
        boolean result = false;
        if (null != basicInfoModel) {
            int id = basicInfoModel.getId();
            if (null != currentUserHobbiesList && currentUserHobbiesList.size() > 0) {
                for (BasicInfoModel check_basicInfoModel : currentUserHobbiesList) {
                    if (check_basicInfoModel.getId() == id) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean weAreDone = true;
        switch (item.getItemId()) {
            case R.id.item_done:
                List<BasicInfoModel> currentUserHobbiesList = getCurrentUserHobbiesList();
                List<BasicInfoModel> sendables = new ArrayList<>();
                List<BasicInfoModel> removeHobbiesList = new ArrayList<>();

                // Example: the user has hobbies {1,2} and the items checked are {2,3}; sendables
                // becomes {3} and removeHobbiesList becomes {1}.
                for (BasicInfoModel model : items) {
                    if (model.isChecked() && !inCurrentUserHobbiesList(currentUserHobbiesList, model))
                        sendables.add(model);
                }

                for (BasicInfoModel model : items) {
                    if (!model.isChecked() && inCurrentUserHobbiesList(currentUserHobbiesList, model))
                        removeHobbiesList.add(model);
                }


                if (null != sendables && sendables.size() > 0) {
                    // Each flag is reset before its request is sent, so a previous Done press
                    // cannot leave it true.
                    addHobbiesComplete = false;
                    HobbiesRequests.addHobbies(context, this, sendables);
                } else {
                    addHobbiesComplete = true;
                }

                if (null != removeHobbiesList && removeHobbiesList.size() > 0) {
                    removeHobbiesComplete = false;
                    HobbiesRequests.removeHobbies(context, this, removeHobbiesList);
                } else {
                    removeHobbiesComplete = true;
                }

                // If nothing changed, the screen goes back at once without a dialog.
                if (removeHobbiesComplete && addHobbiesComplete) {
                    activity.onBackPressed();
                } else {
                    // Non-cancelable; it is dismissed in requestFinish when both requests finish.
                    progressDialog = ProgressDialog.show(activity, getString(R.string.str_wait), null, false);
                }

                break;
            default:
                weAreDone = super.onOptionsItemSelected(item);
                break;
        }

        return weAreDone;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_edit_hobbies);
    }

    private void requestHobbies() {
        HobbiesRequests.getAllHobbies(context, this);
    }

    protected void notifyAdapter() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("get_all_hobbies".equals(tag)) {
            List<BasicInfoModel> list = HobbiesParser.getHobbies(response);
            // Stops the pull-to-refresh spinner before replacing the items.
            srl_refresh_layout.setRefreshing(false);
            items.clear();
            items.addAll(list);

            notifyAdapter();
            // Check marks are applied again from the session list after the items are replaced, so
            // they match the user's saved hobbies.
            updateCheckables(getCurrentUserHobbiesList());
        } else if ("submit_hobby".equals(tag)) {
            addHobbiesComplete = true;
            requestFinish();
        } else if ("remove_hobby".equals(tag)) {
            removeHobbiesComplete = true;
            requestFinish();
        }
    }

    /**
     * Called after each add or remove success; when only one has finished, it waits for the other.
     */
    protected void requestFinish() {
        if (removeHobbiesComplete && addHobbiesComplete) {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
            activity.onBackPressed();
        }
    }

    protected List<BasicInfoModel> getCurrentUserHobbiesList() {
        return CurrentSession.getCurrentUserHobbies();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestHobbies();
    }

}
