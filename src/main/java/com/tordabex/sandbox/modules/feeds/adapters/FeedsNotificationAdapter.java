/*
 * Backs a RecyclerView of feed notifications. Each row gets a FeedsNotificationViewHolder that is
 * given its model and then redraws. Stable ids come from each notification's feed id. The adapter
 * also holds a SandboxPreferences built from the activity, which callers can read or replace.
 */
package com.tordabex.sandbox.modules.feeds.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.FeedNotificationModel;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.feeds.viewHolders.FeedsNotificationViewHolder;

import java.util.List;

public class FeedsNotificationAdapter extends RecyclerView.Adapter<FeedsNotificationViewHolder> {

    private Activity activity;
    private List<FeedNotificationModel> items;
    private SandboxPreferences preferences;

    public FeedsNotificationAdapter(Activity activity, List<FeedNotificationModel> items) {
        super();
        // With stable ids on, getItemId must return a unique id for each row; two notifications
        // with the same feed id would share an id.
        setHasStableIds(true);
        this.activity = activity;
        this.items = items;
        // Built once from the activity; setPreferences can replace it later.
        preferences = new SandboxPreferences(activity);
    }


    public SandboxPreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(SandboxPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public FeedsNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root gives the row no layout params from the RecyclerView; the
        // RecyclerView assigns default ones when it attaches the row.
        return new FeedsNotificationViewHolder(View.inflate(activity, R.layout.feeds_notification_view_holder, null),
                activity, this);
    }

    @Override
    public void onBindViewHolder(FeedsNotificationViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }


    protected FeedNotificationModel getItem(int position) {
        // Positions at or past the end, or a null list, give null.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        FeedNotificationModel model = getItem(position);
        // A position with no model gets -1 as its id.
        return model == null ? -1 : model.getFeedId();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
