/*
 * Lists company invitations in a RecyclerView, one CompanyInvitationViewHolder per invitation,
 * with row ids taken from invitation ids. The adapter is also the network callback for its
 * holders. When accepting an invitation succeeds, it marks that invitation accepted, redraws the
 * list and removes the company's id from the reviewed-invitations database. Other responses and
 * errors are ignored.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.db.models.ReviewedCompanyInvitationsDB;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.ui.viewHolders.CompanyInvitationViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyInvitationAdapter extends RecyclerView.Adapter<CompanyInvitationViewHolder> implements NetworkResponseInterface {

    /**
     * Status values stored in invitation models; this adapter sets STATUS_ACCEPTED after a
     * successful accept.
     */
    public static String STATUS_PENDING = "pending";
    public static String STATUS_ACCEPTED = "accepted";

    private Activity activity;
    private List<CompanyInvitationModel> items;
    private LayoutInflater inflater;
    /**
     * May be null; accepted invitations are then not removed from it.
     */
    private ReviewedCompanyInvitationsDB reviewedCompanyInvitationsDB;

    public CompanyInvitationAdapter(Activity activity, List<CompanyInvitationModel> items, ReviewedCompanyInvitationsDB reviewedCompanyInvitationsDB) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
        this.reviewedCompanyInvitationsDB = reviewedCompanyInvitationsDB;
    }

    @Override
    public CompanyInvitationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout attributes on the item layout's root are not applied
        // to the row.
        return new CompanyInvitationViewHolder(View.inflate(activity, R.layout.layout_company_invitation_list_item, null), activity, this);
    }

    public void onBindViewHolder(CompanyInvitationViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected CompanyInvitationModel getItem(int position) {
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        CompanyInvitationModel model = getItem(position);
        // -1 marks a position with no invitation.
        return model == null ? -1 : model.getInvitation_id();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onSuccess(String tag, Object Id, JSONArray response) {
        if ("TAG_ACCEPT_INVITATION".equals(tag)) {
            // Id must be the accepted invitation itself; any other object is ignored.
            if (Id instanceof CompanyInvitationModel) {
                CompanyInvitationModel model = (CompanyInvitationModel) Id;
                CompaniesModel companiesModel = model.getCompany();
                // The status changes on the shared model object, so the redraw shows it without a
                // reload.
                model.setStatus(STATUS_ACCEPTED);

                notifyDataSetChanged();

                // The database or the invitation's company may be missing. The database step is
                // then skipped, but the status change stays.
                if (reviewedCompanyInvitationsDB != null && companiesModel != null) {
                    reviewedCompanyInvitationsDB.deleteId(companiesModel.getId());
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object Id, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object Id, String response) {

    }

    @Override
    public void onError(String tag, Object Id, int statusCode, VolleyError error) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

    }
}
