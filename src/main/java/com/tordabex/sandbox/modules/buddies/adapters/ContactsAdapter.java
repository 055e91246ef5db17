/*
 * Shows a member list in a RecyclerView and reacts to buddy-request network results. Row types
 * come from getItemViewType. Every row uses the create-chat holder when the adapter was built with
 * a MembersInterface; otherwise MemberRequestModel items get the request row and other members the
 * plain contact row. Holders are given this adapter, which implements NetworkResponseInterface. An
 * "add_buddy" result marks a request pending. An "accept_buddy" result marks it accepted and opens
 * a chat with the new friend, and requests the basic profile first when the friend's JID is empty.
 */
package com.tordabex.sandbox.modules.buddies.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.db.models.ReviewedContactsRequestDB;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.modules.buddies.viewHolders.ContactRequestViewHolder;
import com.tordabex.sandbox.modules.buddies.viewHolders.ContactViewHolder;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.chat.viewHolders.CreateChatViewHolder;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

public class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> implements
        NetworkResponseInterface {

    /**
     * Row type ids that getItemViewType returns and onCreateViewHolder switches on;
     * TYPE_CREATE_CHAT also works as a whole-adapter mode stored in viewType.
     */
    private final static int TYPE_CONTACT = 1;
    private final static int TYPE_CONTACT_REQUEST = 2;
    private final static int TYPE_CREATE_CHAT = 3;
    /**
     * Stays 0 unless the four-argument constructor sets it to TYPE_CREATE_CHAT, which then forces
     * that type at every position.
     */
    public int viewType = 0;

    protected BaseActivity baseActivity;

    /**
     * Held by reference rather than copied, so changes the owner makes to the list appear on the
     * next bind or notify call.
     */
    private final List<? extends MemberModel> items;

    protected LayoutInflater inflater;

    protected RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;
    private MembersInterface membersInterface;
    /**
     * Set only by the create-chat constructor; when it is present, an accepted invitation is
     * deleted from it before the chat opens.
     */
    private ReviewedContactsRequestDB reviewedContactsRequestDB;

    public ContactsAdapter(BaseActivity baseActivity, List<? extends MemberModel> items) {
        this.baseActivity = baseActivity;
        this.inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
    }

    /**
     * Create-chat mode: membersInterface is handed to each CreateChatViewHolder, and
     * recyclerViewOnItemClickInterface stays null.
     */
    public ContactsAdapter(BaseActivity baseActivity, List<? extends MemberModel> items, MembersInterface membersInterface, ReviewedContactsRequestDB reviewedContactsRequestDB) {
        this.baseActivity = baseActivity;
        this.inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
        this.membersInterface = membersInterface;
        this.viewType = TYPE_CREATE_CHAT;
        this.reviewedContactsRequestDB = reviewedContactsRequestDB;
    }

    /**
     * Only ContactRequestViewHolder rows receive the click interface; plain contact rows are built
     * without it.
     */
    public ContactsAdapter(BaseActivity baseActivity, List<? extends MemberModel> items, RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface) {
        this.baseActivity = baseActivity;
        this.inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
        this.recyclerViewOnItemClickInterface = recyclerViewOnItemClickInterface;
    }

    @Override
    public int getItemViewType(int position) {
        MemberModel model = getItem(position);
        if (viewType == TYPE_CREATE_CHAT) {
            return TYPE_CREATE_CHAT;
        }

        // The choice depends on the item's runtime class; a null item from getItem is not a
        // MemberRequestModel, so it gets TYPE_CONTACT.
        if (model instanceof MemberRequestModel)
            return TYPE_CONTACT_REQUEST;
        else
            return TYPE_CONTACT;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContactViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_CONTACT:
                View contactsLayout = inflater.inflate(R.layout.item_contact_list, parent, false);
                viewHolder = new ContactViewHolder(contactsLayout, baseActivity, this);
                break;

            case TYPE_CONTACT_REQUEST:
                View contactsRequestLayout = inflater.inflate(R.layout.item_contact_request, parent, false);
                viewHolder = new ContactRequestViewHolder(contactsRequestLayout, baseActivity, this, recyclerViewOnItemClickInterface);
                break;

            case TYPE_CREATE_CHAT:
                View createChatView = inflater.inflate(R.layout.create_chat_view_holder, parent, false);
                viewHolder = new CreateChatViewHolder(createChatView, baseActivity, this, membersInterface);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        holder.setModel(getItem(position));
        // Each holder also gets the item above it; for position 0 this asks for index -1, which
        // getItem answers with null when validPosition rejects it.
        holder.updateView(position, getItem(position - 1));
    }

    /**
     * Returns null instead of throwing when CollectionUtils.validPosition rejects the index, so
     * every caller must expect null.
     */
    protected MemberModel getItem(int position) {
        if (!CollectionUtils.validPosition(items, position))
            return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // The request model is set to accepted and the list redrawn at once, before any chat is
        // opened.
        if ("accept_buddy".equals(tag)) {
            if (object instanceof MemberRequestModel) {
                MemberRequestModel memberRequestModel = (MemberRequestModel) object;
                memberRequestModel.setRequestType(BuddyRequestType.accepted);
                notifyDataSetChanged();

                UserProfileModel profile = ((MemberRequestModel) object).getProfile();
                String userId = profile.getJid();

                // An empty JID means no chat can be addressed yet, so the basic profile is
                // requested with this adapter as callback; on this path no invitation is deleted
                // from reviewedContactsRequestDB here.
                if (TextUtils.isEmpty(userId)) {
                    UserProfileRequests.retrieveBasicProfile(baseActivity, this, profile.getUser_id());
                } else {
                    if (reviewedContactsRequestDB != null) reviewedContactsRequestDB.deleteInvitation(profile.getUser_id());
                    createAndOpenChat(userId, profile);
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // The pending state and the asker id are set locally on the request model; the list is
        // redrawn even when object is not a MemberRequestModel.
        if ("add_buddy".equals(tag)) {
            if (object instanceof MemberRequestModel) {
                MemberRequestModel memberRequestModel = (MemberRequestModel) object;
                memberRequestModel.setRequestType(BuddyRequestType.pending);
                memberRequestModel.setAsk_user_id(CurrentSession.getCurrentRestUserId());
            }
            notifyDataSetChanged();
        } else if ("verify_basic_profile".equals(tag)) {
            // The profile is parsed from the response and its JID is used to open the chat;
            // createAndOpenChat does nothing if that JID is empty.
            UserProfileModel basicProfile = UserProfileParser.parseProfile(baseActivity, response);
            String userId = basicProfile.getJid();
            createAndOpenChat(userId, basicProfile);
        }
    }

    /**
     * Both callers pass profile.getJid() as userId. The method writes a local chat message with
     * the accept-request text from the current user to userId and saves it to the message DB. It
     * registers a single chat if CurrentSession has none for the remote bare JID, saves the
     * profile as a friend and opens the chat screen. An empty userId or a null profile makes it
     * return at once.
     */
    private void createAndOpenChat(String userId, UserProfileModel profile) {
        if (TextUtils.isEmpty(userId) || profile == null) {
            return;
        }
        ChatMessage message = new ChatMessage(CurrentSession.getCurrentUserJID(),
                JID.jidInstance(userId), CurrentSession.getCurrentUserJID(),
                ContentDataController.createMessageContentData(GetResourceUtil.getString(baseActivity, R.string.str_accept_request_message), null), 6, 1,
                CurrentSession.getMessageCounter(), UUID.randomUUID().toString(), new FileModel());
        // The timestamp is set before saving, so the stored message carries the local creation
        // time.
        message.setTimeStamp(System.currentTimeMillis());
        MessageDBController.saveMessageToDB(baseActivity, message);


        ChatModel chatModel = CurrentSession.getSingeChatModelByBareJIDString(message.getRemoteUserBareJIDString());
        // A new chat model is registered only when none exists for this bare JID, so an existing
        // chat is kept as it is.
        if (chatModel == null){
            ChatModel singleChatModel = new ChatModel();
            singleChatModel.setJID(message.getRemoteUser());
            CurrentSession.putSingeChat(baseActivity, (singleChatModel));
        }
        MemberModel model = new MemberModel();
        model.setProfile(profile);
        CurrentSession.saveFriend(model);

        ChatController.openJMessageChat(baseActivity, profile.getJid(), 0L, profile.getName());
    }

    /**
     * String responses are ignored by this adapter.
     */
    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    /**
     * No-network events are ignored, so the row models keep their current state.
     */
    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // Any request error is shown as a log entry and a snackbar on the activity's main layout;
        // model state is not rolled back.
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, baseActivity.getMain_layout(), error);
    }
}
