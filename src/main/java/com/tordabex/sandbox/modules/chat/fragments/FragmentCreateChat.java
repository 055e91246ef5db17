/*
 * Lets the user pick buddies and then either creates a new chat group or adds the picked buddies
 * to an existing one. findViews loads the buddy list into the shared buddies list that the adapter
 * reads. The adapter reports ticks and unticks through onAddMember and onDeleteMember, which keep
 * selectedMembers up to date. A click on the button sends one request, chosen by whether a group
 * argument was given. Array answers carry either the buddy list or the add result, and object
 * answers carry the created group. Any error re-enables the button.
 */
package com.tordabex.sandbox.modules.chat.fragments;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.ChatGroupParser;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.modules.buddies.adapters.ContactsAdapter;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.chat.event.CustomEvent;
import com.tordabex.sandbox.network.serverRequests.ChatGroupRequest;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jpush.im.android.api.model.ImStore;

/**
 * 发起群聊：pick buddies (GET client/buddies) and create a chat group with them
 * (POST client/chatgroups); the new group's chat opens when the server answers. Opened from a
 * group's detail (GROUP_CHAT_ID) it adds the picked buddies to that group instead.
 */
public class FragmentCreateChat extends BaseFragment implements MembersInterface, View.OnClickListener {

    private EditText et_group_name;
    private RecyclerView rv_contacts;
    private Button btn_create;

    private ContactsAdapter contactsAdapter;
    /**
     * This same list instance is handed to ContactsAdapter, so onSuccess refills it in place and
     * notifies the adapter instead of replacing it.
     */
    private List<MemberModel> buddies = new ArrayList<MemberModel>();
    /**
     * Holds the buddies ticked in the adapter; onAddMember keeps out duplicates, and createGroup
     * sends the list as it is.
     */
    private List<MemberModel> selectedMembers = new ArrayList<MemberModel>();
    /** 群详情的加人按钮传来的群 (GROUP_CHAT_ID)：选中的好友加进这个群 */
    private GroupChatModel group;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_chat;
    }

    @Override
    protected void findViews(View view) {
        setTitle(R.string.chat_create_chat_title);
        et_group_name = (EditText) view.findViewById(R.id.et_group_name);
        rv_contacts = (RecyclerView) view.findViewById(R.id.rv_contacts);
        // The instanceof check means a missing or differently typed argument leaves group null, so
        // the screen creates a new group.
        if (getArguments() != null && getArguments().getSerializable("GROUP_CHAT_ID") instanceof GroupChatModel) {
            group = (GroupChatModel) getArguments().getSerializable("GROUP_CHAT_ID");
        }
        btn_create = (Button) view.findViewById(R.id.btn_create);

        rv_contacts.setLayoutManager(new LinearLayoutManager(activity));
        // buddies is still empty here and fills when the buddy request answers.
        contactsAdapter = new ContactsAdapter(baseActivity, buddies, this, reviewedContactsRequestDB);
        rv_contacts.setAdapter(contactsAdapter);

        // Starts the buddy load; its answer arrives in the JSONArray onSuccess with
        // TAG_GET_BUDDIES.
        MemberRequests.getBuddies(activity, this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        btn_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_create) {
            createGroup();
        }
    }

    private void createGroup() {
        // With nothing picked, only a toast is shown, so no request is ever sent with an empty
        // member list.
        if (selectedMembers.isEmpty()) {
            ToastUtil.showToastShort(activity, getString(R.string.chat_select_members));
            return;
        }
        // In add-to-group mode the name field is ignored and the picked buddies go to the group's
        // room id.
        if (group != null) {
            // Disabled while the request runs; onError turns it back on so the user can retry.
            btn_create.setEnabled(false);
            showWaitDialog();
            ChatGroupRequest.addMembersToChatGroup(activity, this, group.getRoomId(), selectedMembers);
            return;
        }
        String groupName = et_group_name.getText().toString().trim();
        // 没有输入群名时用成员名字
        if (TextUtils.isEmpty(groupName)) {
            List<String> names = new ArrayList<String>();
            for (MemberModel member : selectedMembers) {
                names.add(member.getName());
            }
            // For example, picked members named X and Y with an empty name field give the group
            // name "X, Y".
            groupName = TextUtils.join(", ", names);
        }
        btn_create.setEnabled(false);
        showWaitDialog();
        ChatGroupRequest.createChatGroup(activity, this, selectedMembers, groupName);
    }

    //region MembersInterface
    @Override
    public void onAddMember(MemberModel memberModel) {
        // contains uses MemberModel.equals, so adding the same member a second time is ignored.
        if (!selectedMembers.contains(memberModel)) {
            selectedMembers.add(memberModel);
        }
    }

    @Override
    public void onAddMember(boolean isAddButton) {
    }

    @Override
    public void onDeleteMember(MemberModel memberModel) {
        // Removing a member that was never added leaves the list unchanged.
        selectedMembers.remove(memberModel);
    }
    //endregion

    //region Volley
    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (MemberRequests.TAG_GET_BUDDIES.equals(tag)) {
            // Cleared before refilling so a repeated load does not duplicate entries.
            buddies.clear();
            List<MemberModel> members = MemberParser.parseMembers(activity, response);
            if (members != null) {
                for (MemberModel member : members) {
                    // 服务号不能拉进群
                    if (member.getProfile() == null
                            || !InstanceModel.getServiceXmppJid().equals(member.getProfile().getJid())) {
                        buddies.add(member);
                    }
                }
            }
            contactsAdapter.notifyDataSetChanged();
        } else if (ChatGroupRequest.TAG_ADD_MEMBERS_TO_CHAT_GROUP.equals(tag)) {
            // Adding to an existing group needs nothing from the response, so the screen just
            // closes.
            hideWaitDialog();
            activity.finish();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if (ChatGroupRequest.TAG_CREATE_CHAT_GROUP.equals(tag)) {
            hideWaitDialog();
            // Parses the new group and stores it in CurrentSession. The event is posted before the
            // group's chat is opened by gid and name, and this screen closes last.
            GroupChatModel model = ChatGroupParser.parseChatGroup(context, response, 0);
            CurrentSession.putGroupChat(context, model, true);
            // 会话列表重新合成群头像
            ImStore.post(new CustomEvent(CustomEvent.MyEvent.EVENT_CREATE_GROUP));
            ChatController.openJMessageChat(activity, null, model.getGid(), model.getName());
            activity.finish();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // Every failed request, the buddy load included, ends here; the button is re-enabled and
        // the base class handles the error.
        hideWaitDialog();
        btn_create.setEnabled(true);
        super.onError(tag, object, responseCode, error);
    }
    //endregion

    @Override
    public void handleMessage(Message msg) {
    }
}
