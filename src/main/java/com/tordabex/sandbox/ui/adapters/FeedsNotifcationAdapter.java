/*
 * Lists feed notifications in a RecyclerView, giving each row a FeedsNotificationViewHolder built
 * with the activity and this adapter. It keeps one SandboxPreferences instance, which the getter
 * exposes and the setter can replace.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.FeedNotificationModel;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.FeedsNotificationViewHolder;

import java.util.List;

public class FeedsNotifcationAdapter extends RecyclerView.Adapter<FeedsNotificationViewHolder>
{
	private Activity activity;
	private List<FeedNotificationModel> items;
	private LayoutInflater inflater;
	private SandboxPreferences preferences;

	public FeedsNotifcationAdapter(Activity activity, List<FeedNotificationModel> items)
	{
		// RecyclerView only allows stable ids to be turned on before any observer registers, so
		// this happens in the constructor; the ids come from getItemId.
		setHasStableIds(true);
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.preferences = new SandboxPreferences(activity);
	}

	public SandboxPreferences getPreferences()
	{
		return preferences;
	}

	public void setPreferences(SandboxPreferences preferences)
	{
		this.preferences = preferences;
	}

	@Override
	public FeedsNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new FeedsNotificationViewHolder(View.inflate(activity, R.layout.feeds_notification_view_holder, null), activity, this);
	}

	@Override
	public void onBindViewHolder(FeedsNotificationViewHolder holder, int position)
	{
		holder.setModel(getItem(position));
		holder.updateView();
	}

	protected FeedNotificationModel getItem(int position)
	{
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		FeedNotificationModel model = getItem(position);
		// The feed id serves as the stable id; a position at or past the end of the list yields
		// -1.
		return model == null ? -1 : model.getFeedId();
	}

	@Override
	public int getItemCount()
	{
		return items == null ? 0 : items.size();
	}
}
