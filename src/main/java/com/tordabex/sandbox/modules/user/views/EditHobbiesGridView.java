/*
 * Editable hobby grid shown inside a profile property view: a two-column expandable grid backed by
 * a shared list and an EditHobbiesGridAdapter. setHobbies replaces the list, toggles the empty
 * banner and stores the hobbies in CurrentSession. A delete from the adapter sends a remove
 * request with this view as the callback. On a successful "remove_hobby" response, the requester
 * list is removed locally, the session is updated and the grid is refreshed. Network and request
 * errors are shown as snack messages.
 */
package com.tordabex.sandbox.modules.user.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DeleteHobbiesInterface;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.profile.views.EditProfilePropertyView;
import com.tordabex.sandbox.modules.user.adapters.EditHobbiesGridAdapter;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.HobbiesRequests;
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditHobbiesGridView extends EditProfilePropertyView implements DeleteHobbiesInterface, NetworkResponseInterface {
    protected Context context;
    protected EditHobbiesGridAdapter adapter;
    protected ExpandableHeightGridView gv_item;

    /**
     * Handed to the adapter in the constructor, so it is changed in place rather than reassigned,
     * keeping the adapter on the same list.
     */
    protected List<BasicInfoModel> list = new ArrayList<>();

    public EditHobbiesGridView(Context context) {
        this(context, null);
    }

    public EditHobbiesGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditHobbiesGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_bottom_frame, false);
        setBottomFrameRootView(gv_item);

        gv_item.setExpanded(true);
        // Two columns, so for example 5 hobbies fill 3 rows.
        gv_item.setNumColumns(2);

        adapter = new EditHobbiesGridAdapter(list, this);
        gv_item.setAdapter(adapter);
    }

    protected void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            // The banner follows the adapter's count after the change, so it shows whenever the
            // grid ends up empty.
            if (adapter.getCount() > 0) {
                showEmptyInfoBanner(false);
            } else {
                showEmptyInfoBanner(true);
            }

            gv_item.refresh(adapter.getCount());
        }
    }

    public void setHobbies(List<BasicInfoModel> list) {
        // A null list only shows the banner; the current items and the session copy stay as they
        // were.
        if (list == null) {
            showEmptyInfoBanner(true);
        } else {
            if (list.size() > 0) {
                showEmptyInfoBanner(false);
            } else {
                showEmptyInfoBanner(true);
            }

            // Copied into the existing list so the adapter, which holds this same list, sees the
            // new items.
            this.list.clear();
            this.list.addAll(list);

            refreshAdapter();

            CurrentSession.setCurrentUserHobbies(this.list);
        }
    }

    @Override
    public void onDelete(BasicInfoModel model) {
        // Nothing changes locally here; the item is removed only once onSuccess receives the
        // "remove_hobby" response.
        HobbiesRequests.removeHobby(context, this, model);
    }

    @Override
    public void onSuccess(String tag, Object requester, JSONArray response) {
        if ("remove_hobby".equals(tag)) {
            // The requester object is cast to the list of removed hobbies, and removeAll matches
            // them against this.list by BasicInfoModel equality.
            List<BasicInfoModel> list = (List<BasicInfoModel>) requester;
            if (list != null) {
                this.list.removeAll(list);
                CurrentSession.setCurrentUserHobbies(this.list);
                refreshAdapter();
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object requester, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object requester, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object requester, boolean isConnectedToInternet) {
        SnackUtils.showSnackToast(gv_item, R.string.str_no_connected_to_internet, true);
    }

    @Override
    public void onError(String tag, Object requester, int responseCode, VolleyError error) {
        VolleyUtils.showVolleyErrorLogAndSnack(context, this, error);
    }
}
