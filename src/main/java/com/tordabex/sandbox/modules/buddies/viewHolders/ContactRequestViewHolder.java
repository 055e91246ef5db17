/*
 * Binds a member-request row. On top of the base contact row, it sets the action button of a
 * ContactRequestView from the request type and from whether the current user sent the request,
 * sends add or accept calls when that button is clicked, and reports long presses on the row to an
 * optional callback. updateView runs the base binding first and then the button logic, and
 * setListeners adds the button click and row long-click after the base row click.
 * getBasicMemberView and getModel cast the base results, so the row view must be a
 * ContactRequestView and the bound model a MemberRequestModel.
 */
package com.tordabex.sandbox.modules.buddies.viewHolders;

import android.view.View;

import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.modules.buddies.adapters.ContactsAdapter;
import com.tordabex.sandbox.modules.members.views.ContactRequestView;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * View Holder for {@link ContactRequestView}
 */
@NBSInstrumented
public class ContactRequestViewHolder
        extends ContactViewHolder implements View.OnLongClickListener {

    /**
     * The cast throws ClassCastException if the layout's bmv_item is not a ContactRequestView.
     */
    @Override
    public ContactRequestView getBasicMemberView() {
        return (ContactRequestView) super.getBasicMemberView();
    }

    /**
     * May be null; long presses on the row are then still consumed but reported nowhere.
     */
    private RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;

    public ContactRequestViewHolder(View itemView, BaseActivity context, ContactsAdapter contactsAdapter,
                                    RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface) {
        super(itemView, context, contactsAdapter);
        this.recyclerViewOnItemClickInterface = recyclerViewOnItemClickInterface;
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ContactRequestView contactRequestView = getBasicMemberView();
        // The holder handles the button itself; onClick routes only the id btn_action to the
        // request logic.
        contactRequestView.setActionOnClickListener(this);
        bmv_item.setOnLongClickListener(this);
    }

    @Override
    public void updateView(int position, MemberModel previousModel) {
        super.updateView(position, previousModel);
        ContactRequestView actionButton = getBasicMemberView();
        MemberRequestModel model = getModel();
        // With no model, the button is disabled and its text and description are cleared.
        if (model == null) {
            actionButton.setActionEnable(false);
            actionButton.setActionText(null);
            actionButton.setDesc(null);
        } else {
            int userId = model.getProfile().getUser_id();
            Integer selfId = CurrentSession.getCurrentRestUserId();
            // No action is offered on the row of the signed-in user.
            if (selfId.intValue() == userId) {
                actionButton.hideActionButton();
            } else {
                actionButton.setActionButtonVisibility(true);
                BuddyRequestType requestType = model.getRequestType();
                // none gives an enabled "add", accepted a disabled "added", and pending depends on
                // who sent the request.
                switch (requestType) {
                    case none:
                        actionButton.setActionEnable(true);
                        actionButton.setActionText(R.string.str_contact_add);
                        break;
                    case accepted:
                        actionButton.setActionEnable(false);
                        actionButton.setActionText(R.string.str_contact_added);
                        break;
                    case pending:
                        // If the current user asked, they can only wait (disabled "requested");
                        // otherwise they may accept.
                        if (model.getAsk_user_id() == CurrentSession.getCurrentRestUserId()) {
                            actionButton.setActionEnable(false);
                            actionButton.setActionText(R.string.str_contact_requested);
                        } else {
                            actionButton.setActionEnable(true);
                            actionButton.setActionText(R.string.str_contact_accept);
                        }
                        break;
                }
                // Set on every non-self row, whatever the request type.
                actionButton.setDesc(model.getMessage());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MemberRequestModel getModel() {
        return (MemberRequestModel) super.getModel();
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket all handling, including the fallback to the base
        // class.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_action:
                MemberRequestModel modelAN = getModel();
                BuddyRequestType type = modelAN.getRequestType();
                // Only none and pending send a request; a click on an accepted row does nothing,
                // matching its disabled button.
                switch (type) {
                    case none:
                        // Adding uses the member's user id, while accepting below uses the
                        // request's own id.
                        MemberRequests.addBuddy(activity, contactsAdapter,
                                modelAN.getUser_id(), null, modelAN);
                        break;
                    case pending:
                        // This is the same asker test as in updateView, so a click only accepts
                        // when the button showed "accept".
                        if (modelAN.getAsk_user_id() != CurrentSession.getCurrentRestUserId()) {
                            MemberRequests.acceptBuddy(activity, contactsAdapter,
                                    modelAN.getId(), modelAN);
                        }
                        break;
                }
                break;
            default:
                // Other views, such as the row itself, fall back to the base handler, which opens
                // the member detail screen.
                super.onClick(v);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        switch (v.getId()) {
            case R.id.bmv_item:
                if (recyclerViewOnItemClickInterface != null) {
                    recyclerViewOnItemClickInterface.onRecyclerItemLongPress(
                            getPosition(), getModel());
                }
                // Returns true for the row even without a callback, so the long press is consumed.
                handled = true;
                break;
        }
        return handled;
    }

}
