/*
 * Shows another user's profile and lets the current user message, befriend or unfriend them.
 * onCreate reads the member, profile and building from the fragment arguments. onResume requests
 * the full profile on every resume, and the "retrieve_full_profile" reply replaces profile, caches
 * it and re-runs updateViews, which picks one of four button layouts. Add and remove requests go
 * through MemberRequests, and their replies arrive in onSuccess or onError by tag; a successful
 * removal also clears the friend from the session, deletes that user's stored messages, refreshes
 * the message count and leaves the screen.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.manager.MessageCountManager;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ChatController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

public class FragmentMember extends BaseProfileFragment {
    public static final String MEMBER = "member";
    public static final String MEMBER_ID = "member_id";
    public static final String PROFILE = "profile";

    protected Button bt_delete_member, bt_add_contact, bt_send_message;
    private MemberModel member;
    /**
     * Captured when the delete is confirmed and used once the "remove_buddy" reply arrives; empty
     * when no profile was loaded.
     */
    private String removeMemberJIDString = null;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // A serialized member takes priority and supplies profile, company and building; otherwise
        // a profile argument and a member id are read instead.
        if (bundle != null) {
            member = (MemberModel) bundle.getSerializable(MEMBER);
            if (member != null) {
                profile = member.getProfile();
                company = member.getCompany();
                building = member.getBuilding();
            }
            else {
                profile = (UserProfileModel) bundle.getSerializable(PROFILE);
                if (profile != null) {
                    building = profile.getBuilding();
                }
                // getInt yields 0 when the key is absent, so no stub member is created; a positive
                // id builds a MemberModel holding only that id.
                int member_id = bundle.getInt(MEMBER_ID);
                if (member_id > 0) {
                    member = new MemberModel();
                    member.setId(member_id);
                }
            }
        }
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        bt_delete_member = (Button) view.findViewById(R.id.bt_delete_member);
        bt_add_contact = (Button) view.findViewById(R.id.bt_add_contact);
        bt_send_message = (Button) view.findViewById(R.id.bt_send_message);
    }

    protected int getBuddyId() {
        // A buddy id above 0 marks the user as a friend in updateViews; with no profile it reads
        // as 0, meaning not a friend.
        return profile != null ? profile.getBuddy_id() : 0;
    }

    protected String getTitle() {
        return profile != null ? profile.getName() : getString(R.string.str_member);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_member_profile);
        showWaitDialog();
        // The wait dialog stays up until the profile request answers; the reply then rebuilds the
        // views.
        UserProfileRequests.retrieveFullProfile(activity, this, getUserID());
    }

    @Override
    protected void updateViews() {
        super.updateViews();

        //update UI
        Integer currUserId = CurrentSession.getCurrentRestUserId();
        int buddy_id = getBuddyId();

        // The service-account check comes first, so a service account gets only the message button
        // even when another condition would also match; the current user's own id comes next, then
        // friendship.
        if(isServiceAccount()) showServiceAccountViews();
        else if (currUserId != null && profile.getUser_id() == currUserId) showMyProfileView();
        else if (buddy_id > 0) showFriendView();
        else showNoFriendView();
    }

    private boolean isServiceAccount(){
        // Any profile whose JID contains "service" counts as a service account.
        return profile.getJid().contains("service");
    }

    @Override
    protected int getUserID()
    {
        // Without a member user id, falls back to the id the base class resolves.
        return member == null || member.getUser_id() <= 0 ? super.getUserID() : member.getUser_id();
    }

    private void showFriendView() {
        // Each show method sets all four action buttons, so switching layouts never leaves a
        // button from an earlier one visible.
        ViewController.setVisibility(bt_add_contact, View.GONE);
        ViewController.setVisibility(bt_delete_member, View.VISIBLE);
        ViewController.setVisibility(bt_send_message, View.VISIBLE);
        ViewController.setVisibility(bt_edit, View.GONE);
    }

    private void showNoFriendView() {
        ViewController.setVisibility(bt_add_contact, View.VISIBLE);
        ViewController.setVisibility(bt_delete_member, View.GONE);
        ViewController.setVisibility(bt_send_message, View.GONE);
        ViewController.setVisibility(bt_edit, View.GONE);
    }

    private void showMyProfileView() {
        ViewController.setVisibility(bt_add_contact, View.GONE);
        ViewController.setVisibility(bt_delete_member, View.GONE);
        ViewController.setVisibility(bt_send_message, View.GONE);
        ViewController.setVisibility(bt_edit, View.VISIBLE);
    }

    private void showServiceAccountViews(){
        ViewController.setVisibility(bt_add_contact, View.GONE);
        ViewController.setVisibility(bt_delete_member, View.GONE);
        ViewController.setVisibility(bt_send_message, View.VISIBLE);
        ViewController.setVisibility(bt_edit, View.GONE);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewsController.setClickListener(bt_delete_member, this);
        ViewsController.setClickListener(bt_add_contact, this);
        ViewsController.setClickListener(bt_send_message, this);
    }

    @Override
    public void onClick(View v) {
        // Guests get a login prompt and none of the buttons, including the base class's own,
        // react.
        if(baseActivity.isGuestUser()){
            baseActivity.showLoginAlert(context, null);
        } else {
            super.onClick(v);
            switch (v.getId()){
                case R.id.bt_delete_member:
                    showDeleteDialog();
                    break;
                case R.id.bt_add_contact:
                    showAddFriendDialog();
                    break;
                case R.id.bt_send_message:
                    ChatController.openChat(context, profile);
                    break;
            }
        }
    }

    protected void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
        builder.setTitle(R.string.action_delete);
        builder.setMessage(R.string.str_delete_friend_message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The JID is stored now because the removal reply comes later, through
                        // onSuccess.
                        removeMemberJIDString = profile == null ? "" : profile.getJid();

                        // The member, which may be null or a stub with only an id, is sent along
                        // with the buddy id.
                        MemberRequests.removeBuddy(activity, FragmentMember.this, getBuddyId(), member);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(true);
        builder.show();
    }

    private void showAddFriendDialog(){
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompt_add_friend, null);

        // create alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);

        // set prompt view to alert dialog builder
        alertDialogBuilder.setView(promptsView);

        TextInputLayout til_text = (TextInputLayout) promptsView.findViewById(R.id.til_text);
        final AppCompatEditText et_text = (AppCompatEditText) promptsView.findViewById(R.id.et_text);

        // The prompt is prefilled with a default message naming the current user, or an empty name
        // when their profile is not cached.
        UserProfileModel currentProfile = sandboxPreferences.getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId()));
        et_text.setText(getString(R.string.str_default_add_friend_msg, currentProfile == null ? "" : currentProfile.getName()));

        alertDialogBuilder.setTitle(R.string.str_add_friend);
        til_text.setHint(getString(R.string.str_message));

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // The user id, not the buddy id, identifies whom to befriend; the edited
                        // prompt text is sent as the message.
                        MemberRequests.addBuddy(activity, FragmentMember.this, getUserID(), et_text.getText().toString(), null);
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        super.onSuccess(tag, object, response);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        super.onSuccess(tag, object, response);
        if ("add_buddy".equals(tag)){
            // After a request is sent the button stops taking clicks but stays enabled, and its
            // label confirms the request.
            bt_add_contact.setClickable(false);
            bt_add_contact.setEnabled(true);
            bt_add_contact.setText(R.string.str_friend_request_sent);
        }
        else if("retrieve_full_profile".equals(tag)){
            // The fresh profile replaces the one from the arguments and is cached under its JID
            // before the buttons are recomputed.
            profile = UserProfileParser.parseProfile(context, response);
            sandboxPreferences.saveUserProfile(response, profile.getJid());
            updateViews();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
        super.onSuccess(tag, object, response);
        if ("remove_buddy".equals(tag)){
            CurrentSession.removeFriend(removeMemberJIDString);
            // Stored messages are deleted by the current profile's JID, while the session removal
            // just above uses the JID captured at confirmation.
            MessageDBController.removeMessageOfUser(activity, JID.jidInstance(profile.getJid()));
            MessageCountManager.getInstance().setChatMessageCount(context);

            if (member != null) {
                // A stored invitation for this user is deleted only when a member exists.
                reviewedContactsRequestDB.deleteInvitation(getUserID());
            }

            // The screen is closed, since the removed friend's buttons no longer apply.
            activity.onBackPressed();
        }
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        if ("add_buddy".equals(tag)){
            // Both failures, add and remove, show the same network-unavailable notice.
            SnackUtils.showSnackToast(baseActivity.getMain_layout(), R.string.network_unavailable, true);
        }
        else if ("remove_buddy".equals(tag)) {
            SnackUtils.showSnackToast(baseActivity.getMain_layout(), R.string.network_unavailable, true);
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        // Network loss is handed to the base class's no-network sequence instead of its own
        // onNetworkUnAvailable.
        super.initNoNetworkSequence(isConnectedToInternet);
    }
}
