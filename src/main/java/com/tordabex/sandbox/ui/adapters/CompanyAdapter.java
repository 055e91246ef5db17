/*
 * Lists companies in a RecyclerView in one of two modes, chosen by current_vew_type: a plain
 * company list, or a list for choosing a company for the profile. Each row holder receives the
 * activity and the adapter, and the adapter handles network results for the holders. A successful
 * profile change leaves the screen with a back press, and a successful quit removes the company
 * from the list. Row ids are company ids.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.ui.viewHolders.CompanyViewHolder;
import com.tordabex.sandbox.ui.viewHolders.SelectCompanyViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyAdapter extends RecyclerView.Adapter<BaseViewHolder> implements NetworkResponseInterface {

    public static final int COMPANIESl_VIEW = 0;
    public static final int SELECT_COMPANY_FOR_PROFILE_VIEW = 1;
    /**
     * Public flag with accessors; nothing in this class reads it.
     */
    public boolean showMyCompanyBadge = false;

    public int getCurrent_vew_type() {
        return current_vew_type;
    }

    public void setCurrent_vew_type(int current_vew_type) {
        this.current_vew_type = current_vew_type;
    }

    /**
     * Decides the layout and holder for every row. Set it before rows are created: getItemViewType
     * is not overridden, so all holders share one view type and can be reused across modes.
     */
    private int current_vew_type = COMPANIESl_VIEW;
    private Activity activity;
    private List<CompaniesModel> items;
    private LayoutInflater inflater;

    public CompanyAdapter(Activity activity, List<CompaniesModel> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder myViewHolder = null;
        // The viewType argument is ignored; only the mode field picks the holder, and unknown
        // values fall back to the plain company row.
        switch (current_vew_type) {
            case COMPANIESl_VIEW:
                myViewHolder = new CompanyViewHolder(inflater.inflate(R.layout.companies_list_item_view, parent, false), activity, this);
                break;
            case SELECT_COMPANY_FOR_PROFILE_VIEW:
                myViewHolder = new SelectCompanyViewHolder(inflater.inflate(R.layout.select_company_list_view, parent, false), activity, this);
                break;
            default:
                myViewHolder = new CompanyViewHolder(inflater.inflate(R.layout.companies_list_item_view, parent, false), activity, this);
                break;
        }
        return myViewHolder;
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected CompaniesModel getItem(int position) {
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        CompaniesModel model = getItem(position);
        // Positions past the end get -1 instead of a company id.
        return model == null ? -1 : model.getId();
    }

    @Override
    public void onSuccess(String tag, Object Id, JSONArray response) {
        if ("modify_profile".equals(tag)) {
            // The profile change has finished, so the screen closes through the activity's back
            // handling.
            activity.onBackPressed();
        }else if("TAG_QUIT_COMPANY".equals(tag)){
            // Id is the company that was quit. List.remove(Object) drops the first equal entry,
            // and then all rows redraw.
            items.remove(Id);
            notifyDataSetChanged();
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

    public boolean isShowMyCompanyBadge() {
        return showMyCompanyBadge;
    }

    public void setShowMyCompanyBadge(boolean showMyCompanyBadge) {
        this.showMyCompanyBadge = showMyCompanyBadge;
    }
}
