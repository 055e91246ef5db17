/*
 * Wraps an AnnouncementModel for FlexibleAdapter, inflating item_announcement into an
 * AnnouncementViewHolder.
 */
package com.tordabex.sandbox.modules.announcements.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.AnnouncementModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.announcements.viewHolders.AnnouncementViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class AnnouncementViewModel extends BaseViewModel<AnnouncementViewHolder,AnnouncementModel>{

    public AnnouncementViewModel(Activity activity, AnnouncementModel model) {
        super(activity, model);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only item ids. Two view models for the same announcement id are equal
        // even with different content, and two with null models both yield -1 and are equal.
        return obj instanceof AnnouncementViewModel && getItemId()==((AnnouncementViewModel) obj).getItemId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_announcement;
    }

    @Override
    protected AnnouncementViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new AnnouncementViewHolder(inflater.inflate(getLayoutRes(),parent,false),activity,adapter);
    }

    public int getItemId(){
        // -1 marks a missing model; AnnouncementsAdapter uses this value as the row id.
        return item==null?-1:item.getId();
    }
}
