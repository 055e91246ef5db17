/*
 * Shows and edits one group chat's details: its name, members, mute switch and quit action. The
 * group id comes in through the arguments built by makeArguments. Each onResume reloads the whole
 * group from the server, and populateUI fills the views from the parsed model. Only the owner can
 * edit members and delete the group. A changed name is saved on back press, while quitting calls
 * the server and then clears the group's local data before finishing the activity. The mute state
 * lives only in the local mutedGroupChatsDB, keyed by the group's JID string.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.ChatGroupParser;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.ChatGroupRequest;
import com.tordabex.sandbox.ui.views.EditMembersGridView;
import com.tordabex.sandbox.ui.views.EditableInfoView;
import com.tordabex.sandbox.ui.views.SettingView;
import com.tordabex.sandbox.ui.views.SwitchSettingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentGroupChatDetail extends BaseFragment implements NetworkResponseInterface, CompoundButton.OnCheckedChangeListener, View.OnClickListener, MembersInterface{

    /**
     * The argument Bundle; groupId is read from it under "GROUP_CHAT_ID" and stays 0 if no
     * arguments were given.
     */
    private Bundle                  bundle;
    private EditableInfoView        biv_name;
    private EditMembersGridView     emgv_members;
    private SwitchSettingView       ssv_mute;
    private SettingView             sv_quit;
    private int                     groupId;
    private GroupChatModel          model;
    private String                  currUserId;
    /**
     * updateFinished stops onBackPressed from sending the rename again once it has succeeded.
     * apiInvoked records that a quit was started here, so message 205 runs cleanup only in that
     * case.
     */
    private boolean                 updateFinished=false, apiInvoked=false;
    private int                     count=0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_group_detail;
    }

    /**
     * The key here must match the one onCreate reads.
     */
    public static Bundle makeArguments(int groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("GROUP_CHAT_ID", groupId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        bundle = getArguments();
        if(bundle!=null){
            groupId  = bundle.getInt("GROUP_CHAT_ID");
        }
        // Stored as a string because currUserIsCreator compares ids in string form.
        currUserId  = String.valueOf(CurrentSession.getCurrentRestUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_group_chat_detail);
        showWaitDialog();
        // Runs on every resume, so coming back from the add-member screen reloads members from the
        // server.
        ChatGroupRequest.getEverythingInAChatGroup(context, this, groupId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides every inherited menu item, so this screen shows no menu actions.
        if(menu!=null) {
            for(int i=0; i<menu.size(); i++){
                MenuItem item   = menu.getItem(i);
                item.setVisible(false);
            }
        }
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        biv_name                = (EditableInfoView) view.findViewById(R.id.biv_name);
        emgv_members            = (EditMembersGridView) view.findViewById(R.id.emgv_members);
        emgv_members.setShowIcon(false);
        emgv_members.setMembersInterface(this);
        emgv_members.setMaxLinesToTitle(1);
        ssv_mute                = (SwitchSettingView) view.findViewById(R.id.ssv_mute);
        sv_quit                 = (SettingView) view.findViewById(R.id.sv_quit);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ssv_mute.setOnCheckedChangeListener(this);
        ViewController.setListener(sv_quit, this);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when it sends a rename request. That needs non-empty old and new names
        // that differ and no finished update. Example: model "Team" with field "Team A" sends the
        // request and returns true; a field of "" or "Team" returns false.
        boolean canGoBack   = false;
        if(model!=null) {
            String groupName    = model.getName();
            String newName      = biv_name.getValue();
            if(!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(newName) && !groupName.equals(newName) && !updateFinished) {
                ChatGroupRequest.modifyChatGroupName(context, this, groupId, biv_name.getValue());
                canGoBack       = true;
            }
        }
        return canGoBack;
    }

    private void populateUI(GroupChatModel model){
        if(model!=null) {
            biv_name.setValue(model.getName());
            emgv_members.setMembers(CurrentSession.getGroupChatMembers(model));
            // Mute state is read from the local database, not from the server response.
            boolean isMuted = mutedGroupChatsDB.exist(model.getJIDString());
            ssv_mute.setCheckedValue(isMuted);

            // The owner sees the delete-group text and can edit members; everyone else can only
            // leave.
            if(currUserIsCreator(model.getOwnerId())) {
                sv_quit.setDesc(getString(R.string.str_exit_delete_group));
                emgv_members.setIsEditable(true);
            }
            else {
                sv_quit.setDesc(getString(R.string.str_exit_group));
                emgv_members.setIsEditable(false);
            }
            // The wait dialog from onResume is hidden here only when a model was parsed.
            this.hideWaitDialog();
        }
    }

    private boolean currUserIsCreator(int userId){
        return currUserId.equals(String.valueOf(userId));
    }

    private void removeChatAndGoBack(){
        // The group's image is cached under its id as a string, so it is dropped even if model is
        // null.
        ImageController.removeFromMemory(String.valueOf(groupId));
        if(model!=null) {
            mutedGroupChatsDB.deleteJid(model.getJIDString());
            this.showWaitDialog(R.string.str_removing_messages);
            // Removes the group from the session and deletes its stored messages, keyed by its
            // JIDs.
            CurrentSession.removeGroupChatModel(context, model.getBareJID());
            MessageDBController.removeMessageOfUser(context,model.getJID());
        }
        // A one-second timer with 100 ms ticks; onFinish hides the dialog and finishes the host
        // activity.
        new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(millisUntilFinished==1500)
                    FragmentGroupChatDetail.this.showWaitDialog(R.string.str_finalizing);
            }
            @Override
            public void onFinish() {
                FragmentGroupChatDetail.this.hideWaitDialog();
                FragmentGroupChatDetail.this.activity.finish();
            }
        }.start();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // group chat members changed
            case 179:
                emgv_members.setMembers(CurrentSession.getGroupChatMembers(model));
                break;
            // group quit
            case 205:
                // Cleanup runs only if this screen started a quit, which sets apiInvoked.
                if(apiInvoked)
                    removeChatAndGoBack();
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // On rename success, the model and session are updated to the new name and onBackPressed
        // runs again; with updateFinished now true, it sends nothing more.
        if(ChatGroupRequest.TAG_MODIFY_CHAT_GROUP_NAME.equals(tag)) {
            updateFinished=true;
            model.setName(biv_name.getValue());
            CurrentSession.putGroupChat(context, model, true);
            onBackPressed();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if(ChatGroupRequest.TAG_QUIT_GROUP_CHAT.equals(tag) || ChatGroupRequest.TAG_REMOVE_CHAT_GROUP.equals(tag)){
            apiInvoked=true;
            removeChatAndGoBack();
        }
        else if(ChatGroupRequest.TAG_REMOVE_MEMBERS_FROM_GROUP_CHAT.equals(tag)) {
            // object is cast to a member list; onDeleteMember passes a one-element list to the
            // request.
            List<MemberModel> deletedMembers    = (List<MemberModel>) object;
            for(MemberModel member : deletedMembers) {
                emgv_members.deleteMeber(member);
                CurrentSession.removeGroupChatMember(model, member);
            }
            // Drops the cached group image after members are removed.
            ImageController.removeFromMemory(String.valueOf(groupId));
        }
        else if(ChatGroupRequest.TAG_GET_EVERYTHING_IN_A_CHAT_GROUP.equals(tag)) {
            // Parses the group at index 0 of the response and replaces the current model.
            model   = ChatGroupParser.parseChatGroup(context, response, 0);
            populateUI(model);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        this.hideWaitDialog();
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        this.hideWaitDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes only the local mute list, keyed by JID string; no server call is made, and model
        // must already be loaded.
        if(isChecked)
            mutedGroupChatsDB.insertJID(model.getJIDString());
        else
            mutedGroupChatsDB.deleteJid(model.getJIDString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sv_quit:
                if(model!=null) {
                    apiInvoked  = true;
                    this.showWaitDialog(R.string.str_quitting_chat);
                    // The owner gets quit-and-delete and others a plain quit. Here ids are
                    // compared as ints, while currUserIsCreator compares strings.
                    if(model.getOwnerId() == CurrentSession.getCurrentRestUserId())
                        ChatGroupRequest.quitAndDeleteGroupChat(context, this, groupId);
                    else
                        ChatGroupRequest.quitChatGroup(context, this, groupId);
                }
                break;
        }
    }

    @Override
    public void onDeleteMember(MemberModel memberModel) {
        if(model!=null) {
            // Wrapped in a list because the request takes a list of members to remove.
            List<MemberModel> members   = new ArrayList<>();
            members.add(memberModel);
            ChatGroupRequest.removeMembersFromGroupChat(context, this, groupId, members);
        }
    }

    @Override
    public void onAddMember(MemberModel memberModel) {

    }

    @Override
    public void onAddMember(boolean isAddButton) {
        if(isAddButton) {
            Bundle childBundle  = new Bundle();
            // Passes the whole model as a Serializable under "GROUP_CHAT_ID", the key that holds
            // an int id in makeArguments.
            childBundle.putSerializable("GROUP_CHAT_ID", model);
            NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.CREATE_CHAT, childBundle);
        }
    }
}
