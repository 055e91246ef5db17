/*
 * Lists company invitations in a RecyclerView and also acts as the network callback for them. Each
 * view holder is given the activity and this adapter, so the requests it starts report back here.
 * A JSONArray success tagged TAG_ACCEPT_INVITATION marks that invitation as accepted, redraws the
 * list, and deletes the company's id from the reviewed-invitations store. Errors are logged and
 * shown in a snackbar, and the other callbacks do nothing.
 */
package com.tordabex.sandbox.modules.companies.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.db.models.ReviewedCompanyInvitationsDB;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.companies.viewHolders.CompanyInvitationViewHolder;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyInvitationAdapter extends RecyclerView.Adapter<CompanyInvitationViewHolder> implements NetworkResponseInterface {
    public static String STATUS_ACCEPTED = "accepted";
    public static String STATUS_PENDING = "pending";
    private Activity activity;
    private List<CompanyInvitationModel> items;
    private ReviewedCompanyInvitationsDB reviewedCompanyInvitationsDB;

    public CompanyInvitationAdapter(Activity activity, List<CompanyInvitationModel> items, ReviewedCompanyInvitationsDB reviewedCompanyInvitationsDB) {
        this.activity = activity;
        this.items = items;
        this.reviewedCompanyInvitationsDB = reviewedCompanyInvitationsDB;
    }


    @Override
    public CompanyInvitationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied.
        return new CompanyInvitationViewHolder(View.inflate(activity, R.layout.layout_company_invitation_list_item, null), activity, this);
    }

    @Override
    public void onBindViewHolder(CompanyInvitationViewHolder weightItemViewHolder, int position) {
        // The model must be set before updateView, because updateView draws from it; getItem can
        // return null here.
        weightItemViewHolder.setModel(getItem(position));
        weightItemViewHolder.updateView();
    }

    protected CompanyInvitationModel getItem(int position) {
        // A null list or a position at or past the end yields null instead of an exception.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        CompanyInvitationModel model = getItem(position);
        // The invitation id is reported as the item id, with -1 standing in for a missing model.
        return model != null ? model.getInvitation_id() : -1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public void onSuccess(String reqTag, Object contextObj, String result) {

    }

    @Override
    public void onSuccess(String reqTag, Object contextObj, JSONArray result) {
        // contextObj carries the invitation the request was made for, and both the tag and its
        // type must match before anything changes.
        if ("TAG_ACCEPT_INVITATION".equals(reqTag) && contextObj instanceof CompanyInvitationModel) {
            CompanyInvitationModel model = (CompanyInvitationModel) contextObj;
            CompaniesModel companiesModel = model.getCompany();
            // The shared model is changed in place, so the full refresh redraws the row with its
            // new status.
            model.setStatus(STATUS_ACCEPTED);
            notifyDataSetChanged();
            // The entry keyed by the company's id is deleted only when both the store and the
            // company are present.
            if (reviewedCompanyInvitationsDB != null && companiesModel != null) {
                reviewedCompanyInvitationsDB.deleteId(companiesModel.getId());
            }
        }
    }

    @Override
    public void onSuccess(String reqTag, Object contextObj, JSONObject result) {

    }

    @Override
    public void onError(String reqTag, Object contextObj, int code, VolleyError volleyError) {
        // The snackbar is anchored to the main layout only when the activity is a BaseActivity;
        // otherwise null is passed as the anchor.
        VolleyUtils.showVolleyErrorLogAndSnack(activity, activity instanceof BaseActivity ? ((BaseActivity) activity).getMain_layout() : null, volleyError);
    }

    @Override
    public void onNetworkUnAvailable(String reqTag, Object contextObj, boolean hasInternet) {

    }
}
