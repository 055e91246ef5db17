/*
 * Image grid of members built on ImageGridProfilePropertyView. The constructor creates a
 * BuddiesGridAdapter over this view's own list, turns names off and attaches it to gv_item.
 * setBuddies then refills that same list and notifies the adapter.
 */
package com.tordabex.sandbox.modules.companies.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.modules.companies.adapters.BuddiesGridAdapter;
import com.tordabex.sandbox.modules.profile.views.ImageGridProfilePropertyView;

import java.util.ArrayList;
import java.util.List;

public class BuddiesGridView extends ImageGridProfilePropertyView {

    // region Properties
    private BuddiesGridAdapter adapter;

    private List<MemberModel> buddiesList = new ArrayList<>();
    // endregion

    // region Constructor
    public BuddiesGridView(Context context) {
        this(context, null);
    }

    public BuddiesGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuddiesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        adapter = new BuddiesGridAdapter(context, buddiesList);
        adapter.setShowName(false);
        if (adapter != null)
            gv_item.setAdapter(adapter);
    }
    // endregion

    // region Init Grid View
    public void setBuddies(List<MemberModel> mBuddyList) {
        if (mBuddyList != null) {
            // The list is refilled in place rather than reassigned, because this instance was
            // handed to the adapter at construction. A null argument leaves the current buddies
            // untouched.
            buddiesList.clear();
            buddiesList.addAll(mBuddyList);
            notifyAdapter();
        }
    }

    public void setMaxLines(int maxLines) {
        int maxLinesShown = 1;
        if (adapter != null)
            adapter.setMaxLines(maxLinesShown);
    }

    public void notifyAdapter() {
        if (adapter != null) {
            // Names are switched off again before every refresh, matching the constructor's
            // setting.
            adapter.setShowName(false);
            adapter.notifyDataSetChanged();
        }
    }
    // endregion
}
