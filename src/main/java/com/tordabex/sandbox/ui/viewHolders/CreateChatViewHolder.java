/*
 * Turns a contact row into a selectable entry for choosing chat members. Two flags on the model
 * drive the checkbox. isChecked marks a member who is fixed, so the box is checked and disabled.
 * isTemporarilyChecked marks the current choice. Each toggle tells MembersInterface and writes the
 * flag back to the model, so a later rebind of the same model shows the same state.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.adapters.ContactsAdapter;
import com.tordabex.sandbox.ui.views.ContactView;

public class CreateChatViewHolder extends ContactViewHolder implements CompoundButton.OnCheckedChangeListener {
    private View rl_main;
    private CheckBox cb_check;
    private MembersInterface membersInterface;

    public CreateChatViewHolder(View itemView, BaseActivity baseActivity, ContactsAdapter adapter, MembersInterface membersInterface) {
        super(itemView, baseActivity, adapter);
        this.membersInterface = membersInterface;
    }

    @Override
    protected void findViews(View parent) {
        super.findViews(parent);
        rl_main = parent.findViewById(R.id.rl_main);
        cb_check = (CheckBox) parent.findViewById(R.id.cb_check);

    }

    /**
     * Left empty, so no row click listener is attached and tapping the row does not open the
     * member detail; only the checkbox, wired in updateView, reacts.
     */
    @Override
    protected void setListeners() {

    }

    @Override
    public void updateView(int pos, MemberModel preModel) {
        MemberModel model = getModel();
        if (bmv_item != null) {
            bmv_item.setName(model.getName());
            UserProfileModel userProfile = model.getProfile();
            if (userProfile != null) {
                String email = userProfile.getEmail();
                if (!TextUtils.isEmpty(email)) {
                    bmv_item.setDesc(email);
                }
            }
            bmv_item.setAvatar(userProfile);
            ((ContactView) bmv_item).setIndicatorVisibility(View.GONE);
        }

        cb_check.setOnCheckedChangeListener(null);
        // A temporary selection wins and stays editable. Otherwise a fixed member is shown checked
        // and disabled, and everyone else is unchecked and enabled.
        if (model.isTemporarilyChecked()) {
            cb_check.setEnabled(true);
            cb_check.setChecked(true);
        } else {
            if (model.isChecked()) {
                cb_check.setEnabled(false);
                cb_check.setChecked(true);
            } else {
                cb_check.setEnabled(true);
                cb_check.setChecked(false);
            }
        }
        // Attached after the state is set, so the setChecked calls above do not report to the
        // callback (the listener from an earlier bind is detached first).
        cb_check.setOnCheckedChangeListener(this);
    }

    @Override
    public MemberModel getModel() {
        return super.getModel();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (membersInterface != null) {
            if (isChecked) {
                selectItem();
            } else
                unSelectItem();
        }
    }

    private void selectItem() {
        // The interface is told before the flag is written, so it sees the model as it was before
        // this selection.
        membersInterface.onAddMember(getModel());
        getModel().setIsTemporarilyChecked(true);
        cb_check.setChecked(true);
    }

    private void unSelectItem() {
        membersInterface.onDeleteMember(getModel());
        getModel().setIsTemporarilyChecked(false);
        cb_check.setChecked(false);
    }

}
