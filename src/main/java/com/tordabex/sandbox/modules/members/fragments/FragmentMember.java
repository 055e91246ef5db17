/*
 * Shows one member's profile and the actions the current user may take on it. The member arrives
 * in the arguments built by makeArguments, and onCreate copies its profile, company and building
 * into the inherited fields. Every resume refetches the full profile; its success handler replaces
 * profile, caches it by JID and calls updateViews to choose which buttons show. Clicks open a
 * delete dialog, an add-friend dialog or a chat. After a delete, the remove_buddy success handler
 * uses the JID saved at confirmation to clear that friend's session entry and stored messages
 * before closing. Guest users get a login prompt instead of any action.
 */
package com.tordabex.sandbox.modules.members.fragments;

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
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.profile.fragments.BaseProfileFragment;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

@NBSInstrumented
public class FragmentMember extends BaseProfileFragment {
    /**
     * Argument key shared by makeArguments and onCreate.
     */
    public static final String MEMBER = "member";

    private MemberModel member;
    /**
     * Set from the profile when deletion is confirmed and read by the remove_buddy success
     * handler; it stays null until then.
     */
    private String removeMemberJIDString = null;

    protected Button bt_delete_member, bt_add_contact, bt_send_message;

    /**
     * Builds the arguments that onCreate reads back under the MEMBER key.
     */
    public static Bundle makeArguments(MemberModel member) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MEMBER, member);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments or a member, the inherited profile, company and building fields
            // keep whatever values they already had.
            member = (MemberModel) bundle.getSerializable(MEMBER);
            if (member != null) {
                this.profile = member.getProfile();
                this.company = member.getCompany();
                this.building = member.getBuilding();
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

    /**
     * Returns zero when there is no profile; updateViews treats any id above zero as an existing
     * friendship.
     */
    protected int getBuddyId() {
        return profile != null ? profile.getBuddy_id() : 0;
    }

    protected String getTitle() {
        // Falls back to the generic member string when no profile is loaded.
        return profile != null ? profile.getName() : getString(R.string.str_member);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_member_profile);
        showWaitDialog();
        // Refetched on every resume so the buttons reflect the latest friendship state; onError
        // hides the wait dialog if this fetch fails.
        UserProfileRequests.retrieveFullProfile(activity, this, getUserID());
    }

    @Override
    protected void updateViews() {
        super.updateViews();

        Integer currUserId = CurrentSession.getCurrentRestUserId();
        int buddy_id = getBuddyId();

        // The checks run in priority order. A service account shows only the message button even
        // if it is a friend. Next, the user's own profile shows only edit. Then a buddy id above
        // zero, e.g. 57, shows delete and message. Anything else shows add contact.
        if (isServiceAccount()) {
            showServiceAccountViews();
        } else if (profile.getUser_id() == currUserId) {
            showMyProfileView();
        } else if (buddy_id > 0) {
            showFriendView();
        } else {
            showNoFriendView();
        }
    }

    private boolean isServiceAccount() {
        // Any JID containing the substring "service" counts, wherever it appears; profile must be
        // non-null here.
        return profile.getJid().contains("service");
    }

    @Override
    protected int getUserID() {
        // Uses the passed member's user id when there is one, otherwise the base class's id.
        return member == null ? super.getUserID() : member.getUser_id();
    }

    private void showFriendView() {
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

    private void showServiceAccountViews() {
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
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Guests are stopped before the superclass sees the click. The trace engine's exit call is
        // made on both paths, so every enter is paired with an exit.
        if (baseActivity.isGuestUser()) {
            baseActivity.showLoginAlert(context, null);
            NBSEventTraceEngine.onClickEventExit();
        } else {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.bt_delete_member:
                    showDeleteDialog();
                    break;
                case R.id.bt_add_contact:
                    showAddFriendDialog();
                    break;
                case R.id.bt_send_message:
                    // ChatController takes the chat username from the JID.
                    String username = profile.getJid();
                    ChatController.openJMessageChat(context, username, 0L, profile.getName());
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    protected void showDeleteDialog() {
        AlertDialog.Builder alertD = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
        alertD.setTitle(R.string.action_delete);
        alertD.setMessage(R.string.str_delete_friend_message);
        alertD.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The JID is captured before the request because the success handler needs it
                // later for the session removal. An empty string is stored if no profile is
                // loaded.
                removeMemberJIDString = profile == null ? "" : profile.getJid();
                MemberRequests.removeBuddy(activity, FragmentMember.this, getBuddyId(), member);

                dialog.dismiss();
            }
        });
        alertD.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Back press or an outside tap dismisses the dialog without sending anything.
        alertD.setCancelable(true);
        alertD.show();
    }

    private void showAddFriendDialog() {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.prompt_add_friend, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        alertDialogBuilder.setView(promptsView);

        final TextInputLayout til_text = (TextInputLayout) promptsView.findViewById(R.id.til_text);
        final AppCompatEditText et_text = (AppCompatEditText) promptsView.findViewById(R.id.et_text);

        // The current user's cached profile supplies the name in the default greeting; if no
        // profile is cached under that id, an empty name is used.
        UserProfileModel currentProfile = sandboxPreferences.getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId()));
        et_text.setText(getString(R.string.str_default_add_friend_msg, currentProfile == null ? "" : currentProfile.getName()));
        alertDialogBuilder.setTitle(R.string.str_add_friend);
        til_text.setHint(getString(R.string.str_message));
        // Not cancelable, so only OK or Cancel closes the prompt.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the target user id with the text as currently edited, so the user can
                // change the greeting before it goes out.
                MemberRequests.addBuddy(activity, FragmentMember.this, getUserID(), et_text.getText().toString(), null);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onSuccess(String tag, Object response, JSONArray jsonArray) {
        super.onSuccess(tag, response, jsonArray);
    }

    @Override
    public void onSuccess(String tag, Object response, JSONObject jsonObject) {
        super.onSuccess(tag, response, jsonObject);

        if ("add_buddy".equals(tag)) {
            // The button keeps its enabled look but ignores clicks, and its label changes to say
            // the request was sent, so no second request can be sent from it.
            bt_add_contact.setClickable(false);
            bt_add_contact.setEnabled(true);
            bt_add_contact.setText(R.string.str_friend_request_sent);
        } else if ("retrieve_full_profile".equals(tag)) {
            // Replaces the profile taken from the arguments with the server copy and caches the
            // raw JSON keyed by its JID. It then redraws so the buttons match the fresh buddy id.
            profile = UserProfileParser.parseProfile(context, jsonObject);
            sandboxPreferences.saveUserProfile(jsonObject, profile.getJid());
            updateViews();
        }
    }

    @Override
    public void onSuccess(String which, Object response, String string) {
        super.onSuccess(which, response, string);
        if ("remove_buddy".equals(which)) {
            // The friend is first dropped from the session using the JID saved at confirmation.
            // Then that user's messages are deleted from the local database and the chat message
            // count is updated through MessageCountManager. Finally the stored invitation for the
            // member's user id is removed before leaving.
            CurrentSession.removeFriend(removeMemberJIDString);
            MessageDBController.removeMessageOfUser(activity, JID.jidInstance(profile.getJid()));
            MessageCountManager.getInstance().setChatMessageCount(context);
            reviewedContactsRequestDB.deleteInvitation(member.getUser_id());
            activity.onBackPressed();
        }
    }

    @Override
    public void onError(String which, Object response, int code, VolleyError error) {
        super.onError(which, response, code, error);
        // Add and remove failures both show the same network-unavailable snack. A failed profile
        // fetch only hides the wait dialog and leaves the buttons as last drawn.
        if ("add_buddy".equals(which)) {
            SnackUtils.showSnackToast(baseActivity.getMain_layout(), R.string.network_unavailable, true);
        } else if ("remove_buddy".equals(which)) {
            SnackUtils.showSnackToast(baseActivity.getMain_layout(), R.string.network_unavailable, true);
        } else if ("retrieve_full_profile".equals(which)) {
            hideWaitDialog();
        }
    }
}
