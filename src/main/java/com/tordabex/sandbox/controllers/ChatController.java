/*
 * Opens the chat screen for a single user or for a group by storing the chat target in
 * CurrentSession and then navigating to the CHAT fragment in the detail activity.
 */
package com.tordabex.sandbox.controllers;

import android.content.Context;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;

import tigase.jaxmpp.core.client.JID;

public class ChatController {
    /**
     * Does nothing if either argument is null. It copies the profile into a JIDObject, parsing the
     * jid string with JID.jidInstance and using the user id as both the REST user id and the
     * since-growth id.
     */
    public static void openChat(Context context, UserProfileModel item1) {
        if (context != null && item1 != null) {
            JIDObject item = new JIDObject();
            item.setJID(JID.jidInstance(item1.getJid()));
            item.setName(item1.getName());
            item.setRestUserId(item1.getUser_id());
            item.setSinceGrowthId(item1.getUser_id());
            // The target is stored before navigation is requested, so the session already holds it
            // when the CHAT fragment is opened.
            CurrentSession.setCurrentChatTo(item);
            NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.CHAT, null);
        }
    }

    /**
     * Stores the group itself as the chat target; a null argument makes the call do nothing.
     */
    public static void openChat(Context context, GroupChatModel group) {
        if (context != null && group != null) {
            {
                CurrentSession.setCurrentChatTo(group);
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.CHAT, null);
            }
        }
    }
}
