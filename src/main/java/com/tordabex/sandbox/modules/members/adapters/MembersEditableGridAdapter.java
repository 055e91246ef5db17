/*
 * Grid adapter of member avatars that adds a delete badge and an add-member tile to the base
 * buddies grid. A member whose id is -1 is drawn as the add tile. Other members show their name
 * and, when editing is on and they are not the current user, a delete icon. Taps on the add tile
 * and on delete icons go to the MembersInterface callback, and all other taps fall back to the
 * base holder's click handling.
 */
package com.tordabex.sandbox.modules.members.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.modules.companies.adapters.BuddiesGridAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class MembersEditableGridAdapter extends BuddiesGridAdapter {
    /**
     * Starts true in the constructor; a change through setIsEditable only shows in a row when that
     * row is next bound through updateView.
     */
    private boolean isEditable;
    /**
     * May be null, and clicks that need it are then ignored.
     */
    private MembersInterface deleteMembersInterface;

    public MembersEditableGridAdapter(Context context, List<MemberModel> list,
                                      MembersInterface deleteMembersInterface) {
        super(context, list);
        this.isEditable = true;
        this.deleteMembersInterface = deleteMembersInterface;
    }

    public void setDeleteMembersInterface(MembersInterface deleteMembersInterface) {
        this.deleteMembersInterface = deleteMembersInterface;
    }

    @Override
    protected ViewHolder makeViewHolder(View convertView) {
        // Every grid cell uses the deletable holder, so the add-tile and delete-badge rules below
        // apply to all cells.
        return new DeletableMemberViewHolder(convertView);
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    @NBSInstrumented
    private class DeletableMemberViewHolder extends BuddiesGridAdapter.ViewHolder implements View.OnClickListener {
        ImageView iv_delete;

        DeletableMemberViewHolder(View view) {
            super(view);
            iv_delete = view.findViewById(R.id.iv_delete);
            // Delete icon taps are handled by this holder's own onClick.
            iv_delete.setOnClickListener(this);
        }

        @Override
        public void updateView(int position) {
            super.updateView(position);
            UserProfileModel memberProfile = item.getProfile();
            // A missing profile gives -1, which is then compared with the current user id.
            int memberProfileId = memberProfile == null ? -1 : memberProfile.getUser_id();
            if (item.getId() == -1) {
                ViewController.hideView(iv_delete);
                ImageController.setImageThumbnail(context, civ_item, R.drawable.ic_add_new,
                        R.drawable.ic_add_new);
                ViewController.hideView(tv_name);
            } else {
                ViewController.setText(tv_name, memberProfile != null ? memberProfile.getName() : null);
                ViewController.showView(tv_name);
                // The current user never gets a delete icon, whatever the editing flag says.
                if (memberProfileId == CurrentSession.getCurrentRestUserId()) {
                    ViewController.hideView(iv_delete);
                } else if (isEditable) {
                    ViewController.showView(iv_delete);
                } else {
                    ViewController.hideView(iv_delete);
                }
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.civ_item:
                    // The id -1 marks the add tile, so a tap on it asks the callback to add a
                    // member instead of using the base click handling.
                    if(item.getId() == -1) {
                        if (deleteMembersInterface == null) {
                            break;
                        }
                        deleteMembersInterface.onAddMember(true);
                    } else {
                        super.onClick(v);
                    }
                    break;
                case R.id.iv_delete:
                    if (deleteMembersInterface == null) {
                        break;
                    }
                    deleteMembersInterface.onDeleteMember(item);
                    break;
                default:
                    super.onClick(v);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
