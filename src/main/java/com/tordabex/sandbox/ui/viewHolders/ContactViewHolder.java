/*
 * Binds a MemberModel to a contact-list row and groups rows alphabetically. Each bind converts the
 * member's name with PingYinUtil and takes its first letter as the group key. A letter indicator
 * and divider are shown only where that key differs from the previous row's key, which the caller
 * passes in. Tapping the row opens the member detail screen, with a shared avatar transition where
 * the platform supports it. Subclasses reuse the views, the grouping and the click routing.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.ActivityOptions;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.PingYinUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.adapters.ContactsAdapter;
import com.tordabex.sandbox.ui.views.BasicMemberView;
import com.tordabex.sandbox.ui.views.ContactView;

public class ContactViewHolder extends BaseViewHolder implements View.OnClickListener {
    protected BasicMemberView bmv_item;
    protected View v_divider;
    /**
     * Group key for names that are empty or whose converted first character is not an ASCII
     * letter.
     */
    protected String otherLetter = "#";
    protected ContactsAdapter contactsAdapter;

    public ContactViewHolder(View itemView, BaseActivity activity, ContactsAdapter adapter) {
        super(itemView, activity);
        this.contactsAdapter = adapter;
    }

    public BasicMemberView getBasicMemberView() {
        return bmv_item;
    }

    /**
     * Replaces the row view found by findViews. Listeners attached earlier stay on the old view.
     */
    public void setContactView(ContactView bmv_item) {
        this.bmv_item = bmv_item;
    }

    @Override
    protected void findViews(View parent) {
        super.findViews(parent);
        this.bmv_item = (BasicMemberView) parent.findViewById(R.id.bmv_item);
        this.v_divider = parent.findViewById(R.id.v_divider);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        bmv_item.setOnClickListener(this);
    }

    /**
     * Returns the first character when it is an ASCII letter, keeping its case, and "#" otherwise.
     * For example, "alice" gives "a", "Bob" gives "B", "3rd" gives "#", and null or "" give "#".
     */
    protected String getNameFirstLetter(String name) {
        String firstLetter = otherLetter;
        if (TextUtils.isEmpty(name)) {
            firstLetter = otherLetter;
        } else {
            firstLetter = name.charAt(0) + "";
            char firstCh = firstLetter.charAt(0);
            if (firstCh >= 'a' && firstCh <= 'z') {
                firstLetter = "" + firstCh;
            } else if (firstCh >= 'A' && firstCh <= 'Z') {
                firstLetter = "" + firstCh;
            } else {
                firstLetter = otherLetter;
            }
        }
        return firstLetter;
    }

    /**
     * preModel is the row above this one, or null for the first row. Its name decides whether this
     * row starts a new letter group.
     */
    public void updateView(int pos, MemberModel preModel) {
        super.updateView();
        UserProfileModel userProfile = null;
        BuildingModel building = null;
        String preFirstLetter;
        MemberModel model = getModel();
        if (model != null) {
            userProfile = model.getProfile();
        }
        if(model!=null)
            building = model.getBuilding();

        String nameString = null;
        if (userProfile != null) {
            nameString = userProfile.getName();
        }
        // The profile name may still be null here when the model or profile is missing.
        nameString = PingYinUtil.getPingYin(nameString);

        String firstLetter = getNameFirstLetter(nameString);

        // The letter indicator is shown only where the first letter differs from the previous item's
        if(bmv_item instanceof  ContactView) {
            ContactView cv_item = (ContactView) bmv_item;
            // The first row always starts a group: it gets the indicator, with no divider above
            // it.
            if (preModel == null) {
                ViewController.setVisibility(v_divider, View.GONE);
                cv_item.setIndicatorVisibility(View.VISIBLE);
                cv_item.setIndicator(firstLetter);
            } else {
                preFirstLetter = getNameFirstLetter(PingYinUtil.getPingYin(preModel.getName()));
                // The comparison ignores case, so "adam" followed by "Anna" stays in one group and
                // the second row hides its indicator and divider.
                if (!firstLetter.equalsIgnoreCase(preFirstLetter)) {
                    ViewController.setVisibility(v_divider, View.VISIBLE);
                    cv_item.setIndicatorVisibility(View.VISIBLE);
                    cv_item.setIndicator(firstLetter + "");
                } else {
                    ViewController.setVisibility(v_divider, View.GONE);
                    cv_item.setIndicatorVisibility(View.GONE);
                }
            }
        }
        // Profile and building are both null when no model is bound, and are passed through to the
        // member view as they are.
        bmv_item.updateView(userProfile, building);
    }
    @Override
    public MemberModel getModel() {
        return (MemberModel) super.getModel();
    }

    /**
     * Passes the whole model as a Serializable under the key "member" to the MEMBER fragment. On
     * API 21 and above the avatar is shared in the transition.
     */
    public void openModelDetailView() {
        MemberModel model = getModel();
        if (model != null) {
            Bundle childBundle = new Bundle();
            childBundle.putSerializable("member", model);
            if (Build.VERSION.SDK_INT >= 21) {
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(activity,
                                bmv_item.getAvatarViewPair());
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(
                        activity, FragmentType.MEMBER, childBundle, options);
            } else {
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(
                        activity, FragmentType.MEMBER, childBundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matches on the member view's id, so subclasses whose other views share that id would
        // also open the detail.
        if (id == bmv_item.getId()) {
            openModelDetailView();
        }

    }
}
