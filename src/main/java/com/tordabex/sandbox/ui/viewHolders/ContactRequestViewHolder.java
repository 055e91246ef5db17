/*
 * Shows a contact-request row on top of the plain contact row. Each bind sets the action button's
 * text and enabled state from the request type and from who sent the request. The row for the
 * signed-in user hides the button. Clicking the button sends an add or accept request through
 * MemberRequests, a long press on the row is reported to the optional item callback, and every
 * other click falls back to ContactViewHolder, which opens the member detail.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.view.View;

import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.adapters.ContactsAdapter;
import com.tordabex.sandbox.ui.views.ContactRequestView;

public class ContactRequestViewHolder extends ContactViewHolder
        implements View.OnLongClickListener {
    /**
     * Optional; when it is null, long presses are still consumed but nobody is told.
     */
    private RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;

    @Override
    public ContactRequestView getBasicMemberView() {
        return (ContactRequestView) super.getBasicMemberView();
    }

    public ContactRequestViewHolder(View itemView, BaseActivity activity, ContactsAdapter adapter, RecyclerViewOnItemClickInterface onItemClickInterface) {
        super(itemView, activity, adapter);
        this.recyclerViewOnItemClickInterface = onItemClickInterface;
    }

    @Override
    protected void findViews(View parent) {
        super.findViews(parent);
    }

    @Override
    protected void setListeners() {
        // Keeps the parent's row click and adds the action button click and the row long press.
        super.setListeners();
        ContactRequestView cr_item = getBasicMemberView();
        cr_item.setActionOnClickListener(this);
        bmv_item.setOnLongClickListener(this);
    }

    @Override
    public void updateView(int position, MemberModel previousModel) {
        super.updateView(position, previousModel);
        ContactRequestView cr_item = getBasicMemberView();
        MemberRequestModel model = getModel();
        int id = model.getProfile().getUser_id();
        int curr = CurrentSession.getCurrentRestUserId();

        // A request row that belongs to the signed-in user gets no action button.
        if (curr == id) {
            cr_item.hideActionButton();
        } else {
            // Makes the button visible again, since an earlier bind for the user's own row may
            // have hidden it.
            cr_item.findViewById(R.id.btn_action).setVisibility(View.VISIBLE);
            BuddyRequestType type = model.getRequestType();
            if (model != null)
                switch (type) {
                    case none:
                        cr_item.setActionEnable(true);
                        cr_item.setActionText(R.string.str_contact_add);
                        break;
                    // A pending request reads "requested" and is disabled when the signed-in user
                    // asked. It reads "accept" and is enabled when the other user asked.
                    case pending:
                        if (model.getAsk_user_id() == CurrentSession.getCurrentRestUserId())
                        {
                            cr_item.setActionEnable(false);
                            cr_item.setActionText(R.string.str_contact_requested);

                        } else {
                            cr_item.setActionEnable(true);
                            cr_item.setActionText(R.string.str_contact_accept);
                        }
                        break;
                    case accepted:
                        cr_item.setActionEnable(false);
                        cr_item.setActionText(R.string.str_contact_added);
                        break;
                }
            // The request message is set only for other users' rows.
            cr_item.setDesc(model.getMessage());
        }

    }

    @Override
    public MemberRequestModel getModel() {
        return (MemberRequestModel) super.getModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                MemberRequestModel model = getModel();
                BuddyRequestType type = model.getRequestType();
                switch (type) {
                    case none:
                        // Sends a new buddy request to the row's user, passing null for the fourth
                        // argument and the model so the adapter can be updated.
                        MemberRequests.addBuddy(activity, contactsAdapter, model.getUser_id(), null, model);
                        break;
                    case pending:
                        // Only requests sent by someone else are accepted; the signed-in user's
                        // own pending request is ignored here as well as being disabled.
                        if (model.getAsk_user_id() != CurrentSession.getCurrentRestUserId())
                            MemberRequests.acceptBuddy(activity, contactsAdapter, model.getId(), model);
                        break;
                }

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true only for the member view's id, so the press is consumed there even without
        // a callback; presses on any other view return false.
        boolean isEventHandled = false;
        switch (v.getId()) {
            case R.id.bmv_item:
                if (recyclerViewOnItemClickInterface != null) {
                    recyclerViewOnItemClickInterface.onRecyclerItemLongPress(getPosition(), getModel());
                }
                isEventHandled = true;
                break;
        }
        return isEventHandled;
    }
}
