/*
 * Binds a contact row. It shows the member's profile and building in a BasicMemberView and decides
 * whether to show an alphabetical section indicator by comparing the first letter of this row's
 * name with that of the previous row. Subclasses override findViews, setListeners, setIndicator
 * and hideIndicator. The @CallSuper methods must be chained, because setListeners uses bmv_item,
 * which findViews assigns. A click on the row opens the member detail screen.
 */
package com.tordabex.sandbox.modules.buddies.viewHolders;

import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.PingYinUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buddies.adapters.ContactsAdapter;
import com.tordabex.sandbox.modules.members.fragments.FragmentMember;
import com.tordabex.sandbox.modules.members.views.BasicMemberView;
import com.tordabex.sandbox.modules.members.views.ContactView;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * View Holder for {@link com.tordabex.sandbox.modules.members.views.ContactView}
 */
@NBSInstrumented
public class ContactViewHolder extends BaseViewHolder<MemberModel> implements View.OnClickListener {
    /**
     * Marks names that start with a digit; otherLetter marks empty names and any other first
     * character.
     */
    private static final String number = "#";
    private static final String otherLetter = "*";
    /**
     * Can be replaced through setContactView; the indicator methods act only when it is a
     * ContactView.
     */
    protected BasicMemberView bmv_item;
    protected View v_divider;
    protected ContactsAdapter contactsAdapter;

    public ContactViewHolder(View itemView, BaseActivity context, ContactsAdapter contactsAdapter) {
        super(itemView, context);
        this.contactsAdapter = contactsAdapter;
    }

    public BasicMemberView getBasicMemberView() {
        return bmv_item;
    }

    public void setContactView(ContactView contactView) {
        this.bmv_item = contactView;
    }

    @CallSuper
    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        bmv_item = (BasicMemberView) itemView.findViewById(R.id.bmv_item);
        v_divider = itemView.findViewById(R.id.v_divider);
    }

    @CallSuper
    @Override
    protected void setListeners() {
        super.setListeners();
        bmv_item.setOnClickListener(this);
    }

    /**
     * Examples: "bob" gives "b", "Bob" gives "B", "7even" gives "#", and "", null or "_x" give
     * "*". Case is kept, so callers compare ignoring case.
     */
    private String getNameFirstLetter(String name) {
        String firstLetter;
        if (TextUtils.isEmpty(name)) {
            firstLetter = otherLetter;
        } else {
            char charFirstLetter = name.charAt(0);
            if (charFirstLetter >= 'a' && charFirstLetter <= 'z') {
                firstLetter = String.valueOf(charFirstLetter);
            } else if (charFirstLetter >= 'A' && charFirstLetter <= 'Z') {
                firstLetter = String.valueOf(charFirstLetter);
            } else if (charFirstLetter >= '0' && charFirstLetter <= '9') {
                firstLetter = number;
            } else {
                firstLetter = otherLetter;
            }
        }
        return firstLetter;
    }

    public void updateView(int position, MemberModel previousModel) {
        super.updateView();
        MemberModel modelC = getModel();
        UserProfileModel model = (modelC != null) ? modelC.getProfile() : null;
        BuildingModel buildingModel = (modelC != null) ? modelC.getBuilding() : null;
        // The name goes through PingYinUtil.getPingYin before its first letter is taken; the
        // previous row's name gets the same conversion, so both sides are compared alike.
        String name = PingYinUtil.getPingYin(model != null ? model.getName() : null);
        updateIndicator(name, previousModel);
        bmv_item.updateView(model, buildingModel);
    }


    private void updateIndicator(String currentName, MemberModel previousModel) {
        String currentNameFirstLetter = getNameFirstLetter(currentName);

        // With no previous row, this row starts the list, so the indicator is shown with the
        // divider hidden.
        if (previousModel == null) {
            setIndicator(true, currentNameFirstLetter);
        } else {
            // Despite the variable name, this holds the whole converted name; getNameFirstLetter
            // reduces it below. It reads the previous MemberModel's getName, while the current
            // name comes from the profile.
            String previousNameFirstLetter = PingYinUtil.getPingYin(previousModel.getName());

            String currentFirstLetter = getNameFirstLetter(currentName);
            String previousFirstLetter = getNameFirstLetter(previousNameFirstLetter);

            // Example: "bob" after "Adam" gives "b" against "A", so a new section starts; "alice"
            // after "Adam" gives "a" against "A", which match ignoring case, so the indicator is
            // hidden.
            if (!currentFirstLetter.equalsIgnoreCase(previousFirstLetter)) {
                setIndicator(false, currentNameFirstLetter);
            } else {
                hideIndicator();
            }
        }
    }

    protected void setIndicator(boolean firstItem, String firstLetter) {
        if (bmv_item instanceof ContactView) {
            // The divider appears above each section start except the first row.
            ViewController.setVisibility(v_divider, firstItem ? View.GONE : View.VISIBLE);
            ContactView contactView = (ContactView) bmv_item;
            contactView.setIndicatorVisibility(View.VISIBLE);
            contactView.setIndicator(firstLetter);
        }
    }

    protected void hideIndicator() {
        if (bmv_item instanceof ContactView) {
            // Rows inside a section show neither a divider nor an indicator.
            ViewController.setVisibility(v_divider, View.GONE);
            ContactView contactView = (ContactView) bmv_item;
            contactView.setIndicatorVisibility(View.GONE);
        }
    }

    private void openModelDetailView() {
        MemberModel model = getModel();
        // With no model there is nothing to open, so the click is ignored.
        if (model != null) {
            DetailActivityNoCollapsing.openWithFragment(activity,
                    FragmentMember.class.getName(), FragmentMember.makeArguments(model), true);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // Compares against bmv_item's id, so subclasses that pass other views to super.onClick get
        // no navigation for them.
        if (id == bmv_item.getId()) {
            openModelDetailView();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
