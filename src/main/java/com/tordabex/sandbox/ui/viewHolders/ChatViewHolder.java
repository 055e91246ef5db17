/*
 * Binds one chat, either a one-to-one chat or a group chat, to a row of the chat list and handles
 * taps on it. updateView fills the row from the bound ChatModel. One-to-one rows take their
 * profile from stored preferences. Group rows use a cached bitmap or build an avatar from up to
 * four members, and ask the service for room info when the name or member list is missing. A tap
 * opens the chat, while a long press offers deletion, which clears the chat from the session store
 * and the adapter's list and then tells the chat interface.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.models.MutedGroupChatsDB;
import com.caltevan.akario.group_chats.GroupChatXMPPServiceListener;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.GroupChatAvatarGenerator;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ChatController;
import com.tordabex.sandbox.controllers.EventMessageController;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.adapters.ChatsAdapter;
import com.tordabex.sandbox.ui.views.BasicChatView;

import java.util.List;

import tigase.jaxmpp.core.client.BareJID;

public class ChatViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener, GroupChatAvatarGenerator.GroupChatAvatarInterface {
    /**
     * Content type compared with ContentData.getContentType() to show a location label instead of
     * the message text.
     */
    private static String LOCATION_SHARE = "LocationShare";
    private BasicChatView bcv_item;
    private ChatsAdapter adapter;
    private ChatsAdapter.ChatInterface chatInterface;
    /**
     * Hidden while a group avatar is generated; its context is also used to build group event
     * text.
     */
    private ImageView iv_test;
    /**
     * Room id of the bound group chat, set in updateView and used both as the bitmap cache key and
     * by the avatar generator; binding a one-to-one chat leaves the previous value in place.
     */
    private int groupId;
    /**
     * Per-user preferences, keyed by the current session's username, from which one-to-one
     * profiles are looked up by JID.
     */
    private SandboxPreferences sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());

    public ChatViewHolder(View itemView, BaseActivity activity, ChatsAdapter adapter, ChatsAdapter.ChatInterface chatInterface) {
        super(itemView, activity);
        this.adapter = adapter;
        this.chatInterface = chatInterface;
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        bcv_item = (BasicChatView) itemView.findViewById(R.id.bcv_item);
        iv_test = (ImageView) itemView.findViewById(R.id.iv_test);
        // Row avatars are drawn with no border.
        bcv_item.setAvatarBorderWidth(0);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        bcv_item.setOnClickListener(this);
        bcv_item.setOnLongClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        ChatModel model = getModel();

        // A null model clears every field so a reused row shows nothing from the chat it held
        // before.
        if (model == null) {
            bcv_item.setName("");
            bcv_item.setUnreadCounter(0);
            bcv_item.setUserAvatarUrl("http://fake.jpg");
            bcv_item.setLastMessageText("");
            bcv_item.setLastMessageTime("");
        } else {

            // Group rows start with the generic group icon, which is replaced below by a cached or
            // generated avatar.
            if (model instanceof GroupChatModel) {
                bcv_item.setUserAvatar(R.drawable.ic_group_chat);
                GroupChatModel groupChatModel = (GroupChatModel) model;

                String chatName = model.getName();
                bcv_item.setName(chatName);

                groupId = groupChatModel.getRoomId();

                List<MemberModel> tArray = CurrentSession.getGroupChatMembers((GroupChatModel)model);

                // An empty name or an unknown member list means the room's details are not loaded
                // yet, so the service is asked for them; the row still renders with what it has.
                if (StringUtil.isNull(chatName) || tArray == null) {
                    if (activity instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) this.activity;
                        activity.sendMessageToService(GroupChatXMPPServiceListener.createRequestGroupChatInfo(groupChatModel));
                    }
                }

                // Generated avatars are cached in memory under the room id as a string, e.g. room
                // 42 under "42", so a bitmap found here skips regeneration.
                Bitmap bitmap = ImageController.getFromMemory(String.valueOf(groupId));


                if (bitmap != null) {
                    bcv_item.getIv_profile().setImageBitmap(bitmap);
                } else {
                    processMembersAndGenerateAvatar(tArray);
                }
            } else {
                // One-to-one rows resolve the contact's profile from preferences by JID and let
                // the view draw name and avatar from it.
                UserProfileModel profile = sandboxPreferences.getUserProfileWithJid(activity, model.getJIDString());
                bcv_item.updateView(profile);
            }
            // The unread counter and last-message line are set for both chat kinds.
            bcv_item.setUnreadCounter(model.getUnreadMessageCount());
            setLastMassageByAttachmentType(model.getLastChatMessage());
        }
    }

    @Override
    public ChatModel getModel() {
        return (ChatModel) super.getModel();
    }

    /**
     * Opens the chat screen: group chats by their model, one-to-one chats by the profile looked up
     * from the JID; nothing happens without a model.
     */
    public void openModelDetailView() {
        ChatModel model = getModel();
        if (model != null) {
            if (model instanceof GroupChatModel) {
                ChatController.openChat(activity, (GroupChatModel) model);
            } else {
                ChatController.openChat(activity, sandboxPreferences.getUserProfileWithJid(activity, model.getJIDString()));
            }
        }
    }

    /**
     * Asks for confirmation before deleting the bound chat; cancelling only dismisses the dialog.
     */
    private void showDeletePrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
        builder.setMessage(R.string.str_delete_confirmation);
        builder.setTitle(R.string.str_confirmation);
        builder.setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The deletion steps run only when the adapter, the model and its bare JID are all
                // present.
                if (adapter != null) {
                    ChatModel model = getModel();
                    if (model != null) {
                        BareJID barejid = model.getBareJID();
                        if (barejid != null) {
                            // Conference JIDs are removed from the group chat store, any other JID
                            // from the one-to-one store.
                            if (StringUtil.isConferenceJid(barejid)) {

                                CurrentSession.removeGroupChatModel(activity, model.getBareJID());

                            } else {
                                CurrentSession.removeChatModel(activity, model.getBareJID());
                            }
                            // Dropping the model from the adapter's list and refreshing takes the
                            // row off screen at once.
                            adapter.items.remove(model);
                            adapter.notifyDataSetChanged();
                            ((BaseActivity) activity).sendMessageToService(XMPPServiceController.createUpdateReceiveStatusMessage("read", model.getJID()));
                            // After a read status for the JID is sent to the service, the JID is
                            // also deleted from the muted group chats table, whichever chat kind
                            // it is.
                            MutedGroupChatsDB mutedGroupChatsDB = new MutedGroupChatsDB(activity);
                            mutedGroupChatsDB.deleteJid(model.getJIDString());
                            dialog.dismiss();
                            // The interface is told last, once the session store, the list and the
                            // mute table are updated.
                            if (chatInterface != null) {
                                chatInterface.onDeleteChat(getModel());
                            }
                        }
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Only taps on the chat view are handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.bcv_item:
                openModelDetailView();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so releasing the finger does not also open the
        // chat.
        boolean retVal = false;

        switch (v.getId()) {
            case R.id.bcv_item:
                showDeletePrompt();
                retVal = true;
                break;
        }

        return retVal;
    }

    /**
     * Fills the last-message text and time. A missing message clears both. Group event messages
     * get generated event text. Other messages show a location label when their content type is
     * location sharing, and otherwise a label chosen by attachment code: 0 the message text, 1
     * photo, 2 voice, 3 video, 4 empty.
     */
    private void setLastMassageByAttachmentType(ChatMessage lastMessage) {
        // Guards calls made before findViews has set the view.
        if (bcv_item == null) {
            return;
        }

        if (lastMessage == null) {
            bcv_item.setLastMessageText("");
            bcv_item.setLastMessageTime("");
            return;
        }

        if (lastMessage.isGroupChatEventMessage()) {
            // Event text is built with the context of iv_test, a view inside this row.
            String text = EventMessageController.getGroupChatEventText(iv_test.getContext(), lastMessage);
            bcv_item.setLastMessageText(text);
            bcv_item.setLastMessageTime(lastMessage.getTimeStampValue());
        } else {
            final ContentData mContentData = lastMessage.getContentData();
            if (mContentData != null) {
                // Location shares are recognised by content type before any attachment code is
                // checked.
                if (mContentData.getContentType().equals(LOCATION_SHARE)) {
                    bcv_item.setLastMessageText(activity.getString(R.string.str_location_message));
                } else {
                    // Any code outside 0 to 4 leaves the text unchanged.
                    switch (lastMessage.getAttachmentType()) {
                        case 0:
                            bcv_item.setLastMessageText(lastMessage.getMessage());
                            break;
                        case 1:
                            bcv_item.setLastMessageText(activity.getString(R.string.str_photo_message));
                            break;
                        case 2:
                            bcv_item.setLastMessageText(activity.getString(R.string.str_voice_message));
                            break;
                        case 3:
                            bcv_item.setLastMessageText(activity.getString(R.string.str_video_message));
                            break;
                        case 4:
                            bcv_item.setLastMessageText("");
                            break;
                    }
                }
            } else {
                // Without content data the same attachment-code mapping applies, with no location
                // check.
                switch (lastMessage.getAttachmentType()) {
                    case 0:
                        bcv_item.setLastMessageText(lastMessage.getMessage());
                        break;
                    case 1:
                        bcv_item.setLastMessageText(activity.getString(R.string.str_photo_message));
                        break;
                    case 2:
                        bcv_item.setLastMessageText(activity.getString(R.string.str_voice_message));
                        break;
                    case 3:
                        bcv_item.setLastMessageText(activity.getString(R.string.str_video_message));
                        break;
                    case 4:
                        bcv_item.setLastMessageText("");
                        break;
                }
            }
            // The time is set for every non-event message, whichever label was chosen.
            bcv_item.setLastMessageTime(lastMessage.getTimeStampValue());
        }
    }

    @Override
    public void onAvatarGenerationStarted() {
        ViewController.showView(bcv_item);
        ViewController.hideView(iv_test);
    }

    @Override
    public void onAvatarGenerationFinished() {
        ViewController.showView(bcv_item);
        ViewController.hideView(iv_test);
    }


    // Moves the current user to the front and keeps at most four members for the avatar.
    private void processMembers(List<MemberModel> tArray) {
        if (tArray != null) {
            // Example: with members [A, B, me, C, D, E], me at index 2 is swapped with A, giving
            // [me, B, A, C, D, E]; trimming then leaves [me, B, A, C]. The list passed in is
            // changed in place.
            for (int i = 0; i < tArray.size(); i++) {
                MemberModel model = tArray.get(i);
                if (model.getUser_id() == CurrentSession.getCurrentRestUserId()) {
                    if (i != 0) {
                        MemberModel item = tArray.get(0);
                        tArray.set(0, model);
                        tArray.set(i, item);
                    }
                    break;
                }
            }

            if (tArray.size() > 4) {
                // i stays at 4 because each remove shifts the next element into that index; the
                // loop ends when the size reaches 4.
                for (int i = 4; i < tArray.size(); ) {
                    tArray.remove(i);
                }
            }
        }
    }

    /**
     * Starts generation through execute(), drawing into the row's profile image, with this holder
     * receiving the start and finish callbacks.
     */
    private void generateAvatar(List<MemberModel> tArray) {
        if (tArray != null) {
            GroupChatAvatarGenerator mAvatarGenerator = new GroupChatAvatarGenerator(activity, this, bcv_item.getIv_profile(), tArray, groupId);
            mAvatarGenerator.execute();
        }
    }

    /**
     * The group icon is shown first so the row has an avatar while generation runs; a null member
     * list leaves just the icon.
     */
    private void processMembersAndGenerateAvatar(List<MemberModel> tArray) {
        bcv_item.setUserAvatar(R.drawable.ic_group_chat);

        if (tArray != null) {
            processMembers(tArray);
            generateAvatar(tArray);
        }
    }
}
