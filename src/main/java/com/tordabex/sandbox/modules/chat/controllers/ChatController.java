/*
 * Static entry points that open chat screens. The openChat overloads first record the peer in
 * CurrentSession, as a JIDObject built from a profile or user id or as a group model, and then
 * open FragmentChat in ChatActivityNoCollapsing. Only the overload with content data also passes
 * fragment arguments, so the others rely on the session value being set first. The JMessage
 * methods instead pass everything as arguments to FragmentJMessageChat. Each method does nothing
 * when the context, or the profile or group it needs, is null.
 */
package com.tordabex.sandbox.modules.chat.controllers;

import android.content.Context;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.modules.chat.bean.TypeBeanJson;
import com.tordabex.sandbox.ui.fragments.FragmentChat;
import com.tordabex.sandbox.modules.chat.fragments.FragmentChatList;
import com.tordabex.sandbox.modules.chat.fragments.FragmentJMessageChat;
import com.tordabex.sandbox.ui.activities.ChatActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import tigase.jaxmpp.core.client.JID;

public class ChatController {

    public static void openChat(Context context, UserProfileModel profile) {
        if (context != null && profile != null) {
            JIDObject jidObject = new JIDObject();
            jidObject.setJID(JID.jidInstance(profile.getJid()));
            jidObject.setName(profile.getName());
            jidObject.setRestUserId(profile.getUser_id());
            // The profile's user id fills both the REST user id and the since-growth id.
            jidObject.setSinceGrowthId(profile.getUser_id());
            CurrentSession.setCurrentChatTo(jidObject);
            ChatActivityNoCollapsing.openWithFragment(context, FragmentChat.class.getName(), null, true);
        }
    }

    public static void openChat(Context context, String uid, String name, int sinceId) {
        if (context != null) {
            JIDObject jidObject = new JIDObject();
            // The JID comes from the user id, and sinceId fills both id fields, as the profile
            // overloads do with the user id.
            jidObject.setJID(JID.jidInstanceFromUserId(uid));
            jidObject.setName(name);
            jidObject.setRestUserId(sinceId);
            jidObject.setSinceGrowthId(sinceId);
            CurrentSession.setCurrentChatTo(jidObject);
            ChatActivityNoCollapsing.openWithFragment(context, FragmentChat.class.getName(), null, true);
        }
    }

    public static void openChat(Context context, UserProfileModel profile, ContentData contentData) {
        if (context != null && profile != null) {
            JIDObject jidObject = new JIDObject();
            jidObject.setJID(JID.jidInstance(profile.getJid()));
            jidObject.setName(profile.getName());
            jidObject.setRestUserId(profile.getUser_id());
            jidObject.setSinceGrowthId(profile.getUser_id());
            CurrentSession.setCurrentChatTo(jidObject);
            // The arguments carry the same jidObject plus the content to show, in addition to the
            // session value set just above.
            ChatActivityNoCollapsing.openWithFragment(context, FragmentChat.class.getName(), FragmentChat.makeArguments(jidObject, contentData), true);
        }
    }

    public static void openChat(Context context, GroupChatModel groupChatModel) {
        if (context != null && groupChatModel != null) {
            // A group is stored as the current chat directly, with no JIDObject built.
            CurrentSession.setCurrentChatTo(groupChatModel);
            ChatActivityNoCollapsing.openWithFragment(context, FragmentChat.class.getName(), null, true);
        }
    }

    public static void openSerivceChateList(Context context) {
        if (context != null) {
            // Opens the chat list in the detail activity rather than the chat activity, with true
            // as the list's only argument.
            DetailActivityNoCollapsing.openWithFragment(context, FragmentChatList.class.getName(), FragmentChatList.makeArguments(true), true);
        }
    }

    /**
     * 打开聊天
     *
     * @param userName 用户名称
     * @param conv_key 消息标记
     * @param topic    聊天主题
     */
    public static void openJMessageChat(Context context, String userName, long conv_key, String topic) {
        if (context != null) {
            // Delegates with building id 0 and no custom content.
            openJMessageChatFromBuild(context, userName, conv_key, topic, 0,null);
        }
    }

    /**
     * 打开聊天
     *
     * @param userName    用户名称
     * @param conv_key    消息标记
     * @param topic       聊天主题
     * @param contentData 自定义消息内容
     */
    public static void openJMessageChat(Context context, String userName, long conv_key, String topic, TypeBeanJson contentData) {
        if (context != null) {
            // Same as above, but carries the given payload.
            openJMessageChatFromBuild(context, userName, conv_key, topic, 0, contentData);
        }
    }

    /**
     * 打开聊天
     *
     * @param userName    用户名称
     * @param conv_key    消息标记
     * @param topic       聊天主题
     * @param buildingId  楼幢Id
     * @param contentData 自定义消息内容
     */
    public static void openJMessageChatFromBuild(Context context, String userName, long conv_key, String topic, int buildingId, TypeBeanJson contentData) {
        if (context != null) {
            // the IM user name is the XMPP user name; callers that hold a member's JID pass it whole
            userName = StringUtil.getUserName(userName);
            // The arguments hold the stripped user name, key, topic, building id and the payload,
            // which may be null.
            ChatActivityNoCollapsing.openWithFragment(context, FragmentJMessageChat.class.getName(), FragmentJMessageChat.makeArguments(userName, conv_key, topic, buildingId, contentData), true);
        }
    }
}
