/*
 * Extends the buddies grid so each member cell can carry a delete button and the grid can offer an
 * add-member cell. makeViewHolder swaps in DeletableMemberViewHolder. Its updateView first lets
 * the base class fill the cell, then adjusts the name, the image and the delete button. Clicks on
 * the delete button and on the add cell go to the MembersInterface callback, and other clicks fall
 * back to the base holder.
 */
package com.tordabex.sandbox.ui.adapters;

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

import java.util.List;

public class MembersEditableGridAdapter extends BuddiesGridAdapter{

    private MembersInterface deleteMembersInterface;
    /**
     * Read only at bind time. Changing it does not redraw the cells, so the new value shows once
     * they are bound again.
     */
    private boolean isEditable = true;

    public void setDeleteMembersInterface(MembersInterface deleteMembersInterface) {
        this.deleteMembersInterface = deleteMembersInterface;
    }

    @Override
    protected ViewHolder makeViewHolder(View view) {
        return new DeletableMemberViewHolder(view);
    }

    public MembersEditableGridAdapter(Context context, List<MemberModel> items, MembersInterface deleteMembersInterface) {
        super(context, items);
        this.deleteMembersInterface=deleteMembersInterface;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    class DeletableMemberViewHolder extends BuddiesGridAdapter.ViewHolder implements View.OnClickListener{

        ImageView iv_delete;

        public DeletableMemberViewHolder(View rootView) {
            super(rootView);
            iv_delete = (ImageView) rootView.findViewById(R.id.iv_delete);
            // The holder listens to its own delete button, so onClick receives that button through
            // the iv_delete case.
            iv_delete.setOnClickListener(this);
        }

        @Override
        public void updateView(int position) {
            super.updateView(position);
            UserProfileModel member=item.getProfile();
            int id=member==null?-1:member.getUser_id();

            // an item with id -1 is the "add member" placeholder
            if(item.getId()==-1) {
                ViewController.hideView(iv_delete);
                // The placeholder shows the add icon in the member image and has no name and no
                // delete button.
                ImageController.setImageThumbnail(context, civ_item, R.drawable.ic_add_new, R.drawable.ic_add_new);
                ViewController.hideView(tv_name);
            }
            else{
                ViewController.setText(tv_name, member.getName());
                ViewController.showView(tv_name);
                // The current user's own cell never shows a delete button, whatever the editable
                // flag says.
                if(id==CurrentSession.getCurrentRestUserId()){
                    ViewController.hideView(iv_delete);
                }
                else{
                    // When editing is off the button is hidden, so a recycled cell does not keep
                    // its earlier visibility.
                    if(isEditable) ViewController.showView(iv_delete);
                    else ViewController.hideView(iv_delete);
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_delete:
                    // With no callback set, the tap does nothing.
                    if(deleteMembersInterface!=null){
                        deleteMembersInterface.onDeleteMember(item);
                    }
                    break;

                // A tap on the placeholder's image asks the callback to add a member, while on a
                // real member the base class handles it.
                case R.id.civ_item:
                    if(item.getId()==-1) {
                        if (deleteMembersInterface != null) {
                            deleteMembersInterface.onAddMember(true);
                        }
                    }
                    else {
                        super.onClick(v);
                    }
                    break;

                default: super.onClick(v);
            }
        }
    }
}
