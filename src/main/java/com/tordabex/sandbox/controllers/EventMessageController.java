/*
 * Turns group chat event messages into display text and closes a chat screen when the service
 * reports that the user lost that group. getGroupChatEventText picks a string resource by the
 * event's action and fills in the actor and, for member changes, a comma-joined member list; the
 * current user shows as the "you" string. dealWithGroupChatKickedOut reads the room id from the
 * service message, where its place depends on the message code, and finishes the activity when the
 * id matches the open chat.
 */
package com.tordabex.sandbox.controllers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.GroupChatEventData;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.activities.BaseActivity;

import java.util.Collection;

/**
 * Texts of group chat events (created, member added or removed, renamed, closed) and the reaction
 * of an open chat when the user leaves its group.
 */
public class EventMessageController {

    public static void setGroupChatEventText(Context context, TextView textView, ChatMessage chatMessage) {
        // A null view is skipped, so callers can pass an optional view.
        if (textView != null) {
            textView.setText(getGroupChatEventText(context, chatMessage));
        }
    }

    /** The event as one line, e.g. "Anna invited Bob, Carl to the group chat"; "" for other messages. */
    public static String getGroupChatEventText(Context context, ChatMessage chatMessage) {
        ContentData contentData = chatMessage == null ? null : chatMessage.getContentData();
        // A null context, a null message or content that is not a group chat event all give ""
        // instead of an exception.
        if (context == null || !(contentData instanceof GroupChatEventData)) {
            return "";
        }
        GroupChatEventData eventData = (GroupChatEventData) contentData;
        GroupChatEventData.GroupChatActionType action = eventData.getGroupChatActionType();
        // Without an action type, the event's own message is shown as it is, or "" when it has
        // none.
        if (action == null) {
            return eventData.getMessage() == null ? "" : eventData.getMessage();
        }
        String actor = getName(context, eventData.getActorJidObject());
        switch (action) {
            case ACTION_ROOM_CREATE:
                return context.getString(R.string.akario_event_room_create, actor);
            case ACTION_MEMBER_ADD:
                return context.getString(R.string.akario_event_member_add, actor, getNames(context, eventData.getMembersCollection()));
            case ACTION_MEMBER_REMOVE:
                return context.getString(R.string.akario_event_member_remove, actor, getNames(context, eventData.getMembersCollection()));
            case ACTION_MEMBER_JOIN:
                return context.getString(R.string.akario_event_member_join, actor);
            case ACTION_MEMBER_QUIT:
                return context.getString(R.string.akario_event_member_quit, actor);
            case ROOM_NAME_UPDATE:
                return context.getString(R.string.akario_event_room_name_update, actor,
                        eventData.getGroupChatName() == null ? "" : eventData.getGroupChatName());
            case ROOM_CLOSE:
                return context.getString(R.string.akario_event_room_close, actor);
            default:
                return "";
        }
    }

    /**
     * Closes the open chat when the service reports that the user was removed from its group (352,
     * 354) or that the group was deleted (215) or closed (219).
     */
    public static void dealWithGroupChatKickedOut(BaseActivity activity, Message msg, String bareJIDString) {
        if (activity == null || msg == null || bareJIDString == null) {
            return;
        }
        String roomJid = null;
        // Codes 215 and 219 carry the room id as the message object; 352 and 354 carry it under
        // "id" in the data bundle; any other code returns at once.
        switch (msg.what) {
            case 215:
            case 219:
                roomJid = msg.obj instanceof String ? (String) msg.obj : null;
                break;
            case 352:
            case 354:
                // peekData gives null, rather than a new empty bundle, when the message has no
                // data.
                Bundle data = msg.peekData();
                roomJid = data == null ? null : data.getString("id");
                break;
            default:
                return;
        }
        // A null roomJid never matches, so a message without an id leaves the chat open; letter
        // case is ignored when comparing with the open chat's bare JID.
        if (bareJIDString.equalsIgnoreCase(roomJid)) {
            // Only 219 shows the closed text; 215, 352 and 354 show the kicked-out text.
            ToastUtil.showToastShort(activity, msg.what == 219 ? R.string.akario_group_chat_closed
                    : R.string.akario_group_chat_kicked_out);
            activity.finish();
        }
    }

    private static String getName(Context context, JIDObject jidObject) {
        if (jidObject == null) {
            return "";
        }
        // Checked before the display name, so the user sees themselves as the "you" string.
        if (CurrentSessionController.isMe(jidObject)) {
            return context.getString(R.string.akario_you);
        }
        return jidObject.getDisplayName();
    }

    private static String getNames(Context context, Collection<JIDObject> members) {
        StringBuilder names = new StringBuilder();
        if (members != null) {
            for (JIDObject member : members) {
                // Puts a separator before every name except the first: Bob and Carl give "Bob,
                // Carl", and an empty or null collection gives "".
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(getName(context, member));
            }
        }
        return names.toString();
    }
}
