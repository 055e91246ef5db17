/*
 * Lists announcements by filling in the hooks of FragmentBaseList. It supplies an empty adapter
 * and fetches the first and later pages through AnnouncementsRequests. Each JSON array is parsed
 * into models, and each model is wrapped in a view model for display.
 */
package com.tordabex.sandbox.modules.announcements.fragments;

import com.caltevan.models.AnnouncementModel;
import com.caltevan.network.parsers.AnnouncementParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.announcements.adapters.AnnouncementsAdapter;
import com.tordabex.sandbox.modules.announcements.viewModels.AnnouncementViewModel;
import com.tordabex.sandbox.network.serverRequests.AnnouncementsRequests;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentAnnouncements  extends FragmentBaseList<AnnouncementsAdapter,AnnouncementViewModel,AnnouncementModel>{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    protected AnnouncementsAdapter makeAdapter() {
        // Starts with an empty list, so rows appear only after requestData's response is parsed.
        return new AnnouncementsAdapter(new ArrayList<AnnouncementViewModel>());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the notification title string, not title_announcements, which the detail screen
        // uses.
        setTitle(R.string.str_notification);
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.tv_empty_banner;
    }

    @Override
    protected void requestData() {
        // The first load passes -1 instead of an offset, under a tag distinct from the one
        // loadMoreData uses.
        AnnouncementsRequests.getAnnouncements(activity,this,"tag_get_items",-1);
    }

    @Override
    protected void loadMoreData() {
        // Later pages start at the count already listed; with 20 rows shown, the request asks from
        // offset 20.
        AnnouncementsRequests.getAnnouncements(activity,this,"tag_get_more_items",getListedItemsCount());
    }

    @Override
    protected List<AnnouncementModel> parseArray(JSONArray array) {
        return AnnouncementParser.parseAnnouncements(array);
    }

    @Override
    protected AnnouncementViewModel makeViewModel(AnnouncementModel model) {
        return new AnnouncementViewModel(activity,model);
    }
}
