/*
 * Binds one row of the chat list to a ChatModel, showing its name, avatar, unread count and a
 * preview of the last message, and handles taps and long presses on that row. updateView branches
 * on whether the model is a GroupChatModel: group rows choose an avatar by their custom-service
 * status, may ask the service for missing group info, and reuse a cached bitmap keyed by groupId
 * or build a composite avatar from up to four members, while other rows load a user profile from
 * SandboxPreferences. A tap opens the chat or the service chat list. A long press asks to delete
 * the chat, which removes it from CurrentSession and the adapter, marks it read on the server and
 * drops it from the muted chats database. groupId is written by updateView and read during avatar
 * generation, so generation depends on updateView having set it for the current model.
 */
package com.tordabex.sandbox.modules.chat.viewHolders;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.models.MutedGroupChatsDB;
import com.caltevan.akario.group_chats.GroupChatXMPPServiceListener;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.SandboxServiceMessageContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.GroupChatAvatarGenerator;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.EventMessageController;
import com.tordabex.sandbox.modules.chat.adapters.ChatsAdapter;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.chat.views.BasicChatView;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import tigase.jaxmpp.core.client.BareJID;

/**
 * ChatViewHolder that holds info for the chats and
 * groupChats. Respectively the groupChatId is also stored.
 */
@NBSInstrumented
public class ChatViewHolder extends BaseFlexibleViewHolder<ChatModel> implements
        View.OnClickListener,
        View.OnLongClickListener, GroupChatAvatarGenerator.GroupChatAvatarInterface {

    // if the chat contains location share message
    private static final String LOCATION_SHARE = "LocationShare";

    /**
     * Set in findViews; setListeners, updateView and the avatar callbacks use it without a null
     * check, so findViews must run before any of them.
     */
    private BasicChatView bcv_item;

    /**
     * Room id of the last group chat bound to this holder, used as the memory-cache key for its
     * avatar bitmap and passed to the avatar generator. Binding a one-to-one chat leaves the
     * previous value in place.
     */
    private int groupId;

    /**
     * Bound to the username that is current when the holder is constructed; it is used to look up
     * user profiles by JID.
     */
    private SandboxPreferences sandboxPreferences;

    /**
     * Told about a deleted chat after the delete finishes; may be null, in which case nobody is
     * notified.
     */
    private ChatsAdapter.ChatInterface chatInterface;

    /**
     * Needed to remove the row on delete; if it is null the delete confirmation does nothing.
     */
    private ChatsAdapter adapter;

    public ChatViewHolder(View itemView, Activity activity, ChatsAdapter adapter,
        ChatsAdapter.ChatInterface interfac) {
        super(itemView, activity, adapter, false);
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession
            .getCurrentUserUsername());
        this.adapter = adapter;
        chatInterface = interfac;
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        bcv_item = (BasicChatView) itemView.findViewById(R.id.bcv_item);
        // List rows draw their avatars without a border.
        bcv_item.setAvatarBorderWidth(0);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Click and long click share this one view; onClick and onLongClick both switch on its id
        // to tell it apart.
        bcv_item.setOnClickListener(this);
        bcv_item.setOnLongClickListener(this);
    }

    /**
     *  Update the view with data. If the chatModel is null,
     *  some dummy data will be set to the view.
     */
    @Override
    public void updateView() {
        super.updateView();
        String name;
        ChatModel chatModel = getModel();
        // A recycled row bound to a null model has its name, texts and counter cleared, and the
        // avatar is pointed at a placeholder URL instead of keeping the previous chat's image.
        if (chatModel == null) {
            bcv_item.setName("");
            bcv_item.setUnreadCounter(0);
            bcv_item.setUserAvatarUrl("http://fake.jpg");
            bcv_item.setLastMessageText("");
            bcv_item.setLastMessageTime("");
        } else {
            if (chatModel instanceof GroupChatModel) {
                GroupChatModel groupChatModel = (GroupChatModel) chatModel;
                name = chatModel.getName();

                // Custom-service groups that are not direct-open get the fixed customer-service
                // icon, direct-open ones show their own avatar URL, and ordinary groups start with
                // the group icon, which may be replaced by a cached or generated avatar further
                // down.
                if (StringUtil.isCustomService(
                    groupChatModel.getBareJID())) {
                    if (!groupChatModel.isDirectOpenChat()) {
                        bcv_item.setUserAvatar(R.drawable.ic_customer_service);
                    } else {
                        bcv_item.setUserAvatarUrl(groupChatModel.getGroupAvatarUrl());
                    }
                } else {
                    bcv_item.setUserAvatar(R.drawable.ic_group_chat);
                }
                bcv_item.setName(name);
                // groupId must be updated here, before the bitmap lookup and the avatar generation
                // below read it.
                groupId = groupChatModel.getRoomId();

                List<MemberModel> members =
                    CurrentSession.getGroupChatMembers((GroupChatModel) chatModel);
                // A missing name or member list means the group info is not held locally, so a
                // request is sent to the service; this only happens when the activity is a
                // BaseActivity, otherwise the row shows what it has.
                if (StringUtil.isNull(name) || members == null) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity)
                            .sendMessageToService(GroupChatXMPPServiceListener
                                .createRequestGroupChatInfo(groupChatModel));
                    }
                }

                // Only non-service groups get a member composite avatar. The cache key is the room
                // id as text, so room 42 looks up "42"; on a miss a new avatar is generated from
                // the members.
                if (!StringUtil.isCustomService(groupChatModel.getBareJID())) {
                    Bitmap bitmap = ImageController.getFromMemory(String.valueOf(groupId));
                    if (bitmap != null) {
                        bcv_item.getIv_profile().setImageBitmap(bitmap);
                    } else {
                        processMembersAndGenerateAvatar(members);
                    }
                }
            } else {
                // One-to-one chats take their name and avatar from the profile stored for the
                // chat's JID; the lookup result is passed on unchecked.
                UserProfileModel profile =
                    sandboxPreferences.getUserProfileWithJid(activity, chatModel.getJIDString());

                bcv_item.updateView(profile);
            }
            // Unread count and last-message preview are set for both group and one-to-one rows.
            bcv_item.setUnreadCounter(chatModel.getUnreadMessageCount());
            setLastMassageByAttachmentType(chatModel.getLastChatMessage(), chatModel);
        }
    }

    /**
     * Show info about the group chat. If the group is
     * a service group, chatListActivity will be started.
     */
    private void openModelDetailView() {
        ChatModel chatModel = getModel();
        if (chatModel != null) {
            if (chatModel instanceof GroupChatModel) {
                // Every group chat that is not direct-open opens the service chat list rather than
                // a single chat; direct-open groups and one-to-one chats open the chat itself.
                if (((GroupChatModel) chatModel).isDirectOpenChat()) {
                    ChatController.openChat(activity, (GroupChatModel) chatModel);
                } else {
                    ChatController.openSerivceChateList(activity);
                }
            } else {
                ChatController.openChat(activity, sandboxPreferences
                    .getUserProfileWithJid(activity, chatModel.getJIDString()));
            }
        }
    }

    /**
     * Alert dialog asking the user to delete the
     * chat
     */
    private void showDeletePrompt() {
        AlertDialog.Builder builder =
            new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
        builder.setMessage(R.string.str_delete_confirmation);
        builder.setTitle(R.string.str_confirmation);
        builder.setPositiveButton(R.string.action_delete,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any null among adapter, model and JID makes the Delete button do nothing and
                    // leaves the dialog open. The model is removed from the session store first,
                    // conference JIDs from the group chat store and others from the chat store,
                    // and only then is the row removed and the list refreshed.
                    if (adapter != null) {
                        ChatModel chatModel = getModel();
                        if (chatModel != null) {
                            BareJID source_jid = chatModel.getBareJID();
                            if (source_jid != null) {
                                if (StringUtil.isConferenceJid(source_jid)) {
                                    CurrentSession
                                        .removeGroupChatModel(activity, source_jid);
                                } else {
                                    CurrentSession
                                        .removeChatModel(activity, source_jid);
                                }
                                // getAdapterPosition is read at click time, so it reflects the
                                // row's current place even if the list changed after binding.
                                adapter.removeItem(getAdapterPosition());
                                adapter.notifyDataSetChanged();
                                // Set the chat to be read on the server side
                                ((BaseActivity) activity)
                                    .sendMessageToService(XMPPServiceController
                                        .createUpdateReceiveStatusMessage("read",
                                            chatModel.getJID()));

                                // and also remove it from the muted chats db
                                MutedGroupChatsDB mutedGroupChatsDB =
                                    new MutedGroupChatsDB(activity);
                                // The muted-chat entry is deleted by the JID string, the same key
                                // the model exposes.
                                mutedGroupChatsDB.deleteJid(chatModel.getJIDString());
                                // The dialog is dismissed here only on the path where the delete
                                // went through.
                                dialog.dismiss();
                                if (chatInterface != null) {
                                    chatInterface.onDeleteChat(getModel());
                                }
                            }
                        }
                    }
                }
            });
        builder.setNegativeButton(R.string.str_cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel
                    dialog.dismiss();
                }
            });
        builder.show();
    }

    /**
     * Implement chatListView click listener
     * @param v
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles the click first; a tap on the row view then opens the chat. The
        // trace engine's enter and exit calls wrap the whole handler.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bcv_item:
                openModelDetailView();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Implement the chatListView longClick listener
     * in order to delete the chat
     * @param v
     * @return
     */
    @Override
    public boolean onLongClick(View v) {
        // Returns true only for the row view, which consumes the long press; any other view
        // returns false whatever the base handler did.
        super.onLongClick(v);
        boolean ret = false;
        switch (v.getId()) {
            case R.id.bcv_item:
                showDeletePrompt();
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * Set as last message the type of the last message in the chat.
     * If there is no message, the dummy data will be set
     * @param lastMessage   -   prepared ChatMessage containing info
     *                          for the name of the last message
     * @param chatModel     -   the ChatModel holding the last message
     */
    private void setLastMassageByAttachmentType(ChatMessage lastMessage,
        ChatModel chatModel) {
        if (bcv_item != null) {

            // Preview priority: a null message blanks text and time, group event messages use
            // event text, then known content types, then the attachment type.
            if (lastMessage == null) {
                bcv_item.setLastMessageText("");
                bcv_item.setLastMessageTime("");
            } else {
                if (lastMessage.isGroupChatEventMessage()) {
                    bcv_item.setLastMessageText(EventMessageController
                        .getGroupChatEventText(bcv_item.getContext(), lastMessage));
                    bcv_item.setLastMessageTime(lastMessage.getTimeStampValue());
                } else {
                    ContentData contentData = lastMessage.getContentData();
                    if (contentData != null && contentData.getContentType()
                        .equals(LOCATION_SHARE)) {
                        bcv_item.setLastMessageText(
                            activity.getString(R.string.str_location_message));
                    } else if (contentData != null && contentData.getContentType()
                        .equals(ContentData.ContentType.TYPE_SANDBOX_SERVICE_MESSAGE)) {
                        SandboxServiceMessageContentData sandboxServiceMessageContentData =
                            (SandboxServiceMessageContentData) contentData;
                        // String.valueOf turns a null title into the text "null" instead of
                        // throwing.
                        bcv_item.setLastMessageText(String
                            .valueOf(sandboxServiceMessageContentData.getTitle()));
                    } else if (contentData != null && contentData.getContentType()
                        .equals(ContentData.ContentType.TYPE_ROOM_PRODUCT)) {
                        bcv_item.setLastMessageText(
                            activity.getString(R.string.str_product_message));
                    } else if (contentData != null && contentData.getContentType()
                        .equals(ContentData.ContentType.TYPE_PAYMENT_AGENT)) {
                        bcv_item.setLastMessageText(
                            activity.getString(R.string.str_payment_agent_message));
                    } else {
                        switch (lastMessage.getAttachmentType()) {
                            case 0:
                                // Text messages in a custom-service group that is not direct-open
                                // get a sender prefix: own messages use the "me" label, others use
                                // the group's name, so group "Help" with message "hi" shows
                                // "Help:hi". The group is looked up by the message's bare JID.
                                if (chatModel instanceof GroupChatModel && StringUtil
                                    .isCustomService(chatModel.getBareJID())
                                    && !((GroupChatModel) chatModel)
                                    .isDirectOpenChat()) {
                                    if (lastMessage.getLocalUserBareJID()
                                        .equals(lastMessage.getSenderBareJID())) {
                                        bcv_item.setLastMessageText(GetResourceUtil
                                            .getString(activity,
                                                R.string.str_chat_service_chat_me)
                                            + ":" + lastMessage.getMessage());
                                    } else {
                                        GroupChatModel groupChatModel = CurrentSession
                                            .getGroupChatModelByRoomJID(
                                                lastMessage.getBareJID());
                                        bcv_item.setLastMessageText(
                                            groupChatModel.getName() + ":" + lastMessage
                                                .getMessage());
                                    }
                                } else {
                                    bcv_item.setLastMessageText(lastMessage.getMessage());
                                }
                                break;
                            case 1:
                                bcv_item.setLastMessageText(
                                    activity.getString(R.string.str_photo_message));
                                break;
                            case 2:
                                bcv_item.setLastMessageText(
                                    activity.getString(R.string.str_voice_message));
                                break;
                            case 3:
                                bcv_item.setLastMessageText(
                                    activity.getString(R.string.str_video_message));
                                break;
                            case 4:
                                bcv_item.setLastMessageText("");
                                break;
                            // Attachment types other than 0 to 4 leave the preview text as it was;
                            // only the time below is updated.
                            default:
                                break;
                        }
                    }
                    // Every non-event message with content sets the time, whichever branch chose
                    // the text.
                    bcv_item.setLastMessageTime(lastMessage.getTimeStampValue());
                }
            }
        }
    }


    /**
     * Both avatar callbacks only make the row view visible.
     */
    @Override
    public void onAvatarGenerationStarted() {
        ViewController.showView(bcv_item);
    }

    @Override
    public void onAvatarGenerationFinished() {
        ViewController.showView(bcv_item);
    }

    /**
     * The current user is moved to the first place of the list and
     * in case there are more than 4 members, only the first four
     * are kept for the avatar
     * @param members   - list of all members in the chat
     */
    private void processMembers(List<MemberModel> members) {
        // Edits the given list in place: the current user is swapped, not shifted, to index 0,
        // then the tail is cut to four entries. For [A, B, Me, C, D, E] the swap gives [Me, B, A,
        // C, D, E] and the trim gives [Me, B, A, C]. If the current user is absent, only the trim
        // happens.
        if (members != null) {
            for (int i = 0; i < members.size(); ++i) {
                MemberModel member = members.get(i);
                if (member.getUser_id() == CurrentSession.getCurrentRestUserId()) {
                    if (i != 0) {
                        MemberModel currentMember = members.get(0);
                        members.set(0, member);
                        members.set(i, currentMember);
                    }
                    break;
                }
            }
            while (members.size() > 4) {
                members.remove(members.size() - 1);
            }
        }
    }

    /**
     * The generator draws into the row's profile image view under this holder's groupId and
     * reports start and finish back through this holder's callbacks.
     */
    private void generateAvatar(List<MemberModel> members) {
        if (members != null) {
            GroupChatAvatarGenerator generator = new GroupChatAvatarGenerator(activity, this,
                bcv_item.getIv_profile(), members, groupId);
            generator.execute();
        }
    }

    private void processMembersAndGenerateAvatar(List<MemberModel> members) {
        // The group icon is set first so the row shows an avatar while generation runs; a null
        // member list leaves only that icon.
        bcv_item.setUserAvatar(R.drawable.ic_group_chat);
        if (members != null) {
            processMembers(members);
            generateAvatar(members);
        }
    }
}
