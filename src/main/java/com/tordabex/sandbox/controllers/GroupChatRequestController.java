package com.tordabex.sandbox.controllers;

import com.caltevan.akario.group_chats.GroupChatXMPPServiceListener;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.tordabex.sandbox.ui.activities.BaseActivity;

/**
 * Asks the XMPP service for group chat data on behalf of a screen.
 */
public class GroupChatRequestController {

    /** Requests the name, mute state and members of the group chat (code 2600). */
    public static void sendRequestGroupChatInfoMessage(BaseActivity activity, GroupChatModel groupChatModel) {
        // A null activity or model sends nothing and reports nothing back to the caller.
        if (activity != null && groupChatModel != null) {
            activity.sendMessageToService(GroupChatXMPPServiceListener.createRequestGroupChatInfo(groupChatModel));
        }
    }
}
