/*
 * Binds one contact row in a member picker: name, email description, avatar with the indicator
 * hidden, and a checkbox. The checkbox has three states taken from the model's temporary and
 * permanent check flags. When the user toggles it, the holder reports the add or delete to
 * MembersInterface and stores the pending choice on the model, so a later rebind shows it again.
 * The listener is removed while binding so that setting the box from the model does not report a
 * change.
 */
package com.tordabex.sandbox.modules.chat.viewHolders;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.modules.buddies.adapters.ContactsAdapter;
import com.tordabex.sandbox.modules.buddies.viewHolders.ContactViewHolder;
import com.tordabex.sandbox.modules.members.views.ContactView;
import com.tordabex.sandbox.ui.activities.BaseActivity;

public class CreateChatViewHolder extends ContactViewHolder implements CompoundButton.OnCheckedChangeListener {

    private CheckBox cb_check;
    private MembersInterface membersInterface;

    public CreateChatViewHolder(View itemView, BaseActivity activity, ContactsAdapter adapter, MembersInterface membersInterface) {
        super(itemView, activity, adapter);
        this.membersInterface = membersInterface;

    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        cb_check = (CheckBox) view.findViewById(R.id.cb_check);
    }

    @Override
    public void updateView(int position, MemberModel model) {
        // The row is built from getModel() and not from the model parameter.
        final MemberModel contactModel = getModel();
        if (bmv_item != null) {
            bmv_item.setName(contactModel.getName());

            final UserProfileModel profileModel = contactModel.getProfile();
            if (profileModel != null) {
                final String email = profileModel.getEmail();
                // The description is set only for a non-empty email. With no profile or an empty
                // email, setDesc is not called at all.
                if (!TextUtils.isEmpty(email))
                    bmv_item.setDesc(email);
            }

            bmv_item.setAvatar(profileModel);
            ((ContactView) bmv_item).setIndicatorVisibility(View.GONE);
        }
        // Without this, the setChecked calls below would reach onCheckedChanged and send add or
        // delete callbacks merely because the row was rebound.
        cb_check.setOnCheckedChangeListener(null);
        // A pending selection from this picker wins over an earlier membership. This branch keeps
        // the box enabled so the selection can be undone.
        if (contactModel.isTemporarilyChecked()) {
            cb_check.setEnabled(true);
            cb_check.setChecked(true);
        } else if (contactModel.isChecked()) {
            cb_check.setEnabled(false);
            cb_check.setChecked(true);
        } else {
            cb_check.setEnabled(true);
            cb_check.setChecked(false);
        }
        // The listener is attached again only after the box matches the model, so only user taps
        // are reported from here on.
        cb_check.setOnCheckedChangeListener(this);
    }

    @Override
    public MemberModel getModel() {
        return super.getModel();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With a null interface, a tap still flips the box but the model's temporary flag stays
        // unchanged.
        if (membersInterface != null) {
            if (isChecked)
                selectItem();
            else
                unSelectItem();
        }
    }

    private void selectItem() {
        membersInterface.onAddMember(getModel());
        getModel().setIsTemporarilyChecked(true);
        // The box already holds this value, so CompoundButton does not notify again and no second
        // callback is sent.
        cb_check.setChecked(true);
    }

    private void unSelectItem() {
        membersInterface.onDeleteMember(getModel());
        getModel().setIsTemporarilyChecked(false);
        cb_check.setChecked(false);
    }
}
