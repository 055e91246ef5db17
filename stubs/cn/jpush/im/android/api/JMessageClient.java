/* Stand-in for the JMessage SDK: a working IM kept on this device (users, conversations, messages, groups in one SQLite store); answers and events come on the main looper. */
package cn.jpush.im.android.api;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.im.android.AppConfig;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import java.util.List;
import java.util.Map;

public class JMessageClient {
    public static final int ERROR_USER_NOT_EXIST = 801003;
    public static final int ERROR_WRONG_PASSWORD = 801004;
    public static final int ERROR_USER_EXIST = 898001;
    public static final int ERROR_GROUP_NOT_EXIST = 898002;

    /**
     * msgRoaming is ignored in this stub. In the JMessage SDK it turns on fetching the user's
     * earlier messages from the server after login.
     */
    public static void init(Context context, boolean msgRoaming) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppContext.context = appContext;
        ImStore.open(appContext);
    }

    /** This IM writes no debug log. */
    public static void setDebugMode(boolean debug) {
    }

    /** This device shows no IM notifications. */
    public static void setNotificationFlag(int flag) {
    }

    /** Registers a user on this device (code 0), or ERROR_USER_EXIST. */
    public static void register(String userName, String password, BasicCallback callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ImStore.answer(callback, ERROR_USER_NOT_EXIST, "user name and password are required");
        } else if (ImStore.registerUser(userName, password)) {
            ImStore.answer(callback, 0, "Success");
        } else {
            ImStore.answer(callback, ERROR_USER_EXIST, "user exists");
        }
    }

    /**
     * Signs a registered user in (code 0), else ERROR_USER_NOT_EXIST or ERROR_WRONG_PASSWORD. After a sign-in, each
     * conversation holding unread messages (sent to the user while signed out) gets a ConversationRefreshEvent.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        String failure = ImStore.checkPassword(userName, password);
        if (failure != null) {
            ImStore.answer(callback, "wrong password".equals(failure) ? ERROR_WRONG_PASSWORD : ERROR_USER_NOT_EXIST, failure);
            return;
        }
        AppConfig.setUser(ImStore.getUser(userName).getUserID(), userName);
        ImStore.answer(callback, 0, "Success");
        for (Conversation conversation : ImStore.listConversations(userName)) {
            if (conversation.getUnReadMsgCnt() > 0) {
                ImStore.post(new ConversationRefreshEvent(conversation, ConversationRefreshEvent.Reason.MSG_ROAMING_COMPLETE));
            }
        }
    }

    /** Signs out; the receivers get a LoginStateChangeEvent (user_logout). */
    public static void logout() {
        UserInfo myInfo = getMyInfo();
        AppConfig.clearUser();
        exitConversation();
        if (myInfo != null) {
            ImStore.post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_logout));
        }
    }

    /** The signed-in user, null when nobody is signed in. */
    public static UserInfo getMyInfo() {
        String me = AppConfig.getUserName();
        return me == null ? null : ImStore.getUser(me);
    }

    /** The signed-in user's conversations, newest message first; null when nobody is signed in. */
    public static List<Conversation> getConversationList() {
        String me = AppConfig.getUserName();
        return me == null ? null : ImStore.listConversations(me);
    }

    public static Conversation getSingleConversation(String userName) {
        String me = AppConfig.getUserName();
        return me == null ? null : ImStore.getConversation(me, ConversationType.single, userName);
    }

    public static Conversation getGroupConversation(long groupId) {
        String me = AppConfig.getUserName();
        return me == null ? null : ImStore.getConversation(me, ConversationType.group, String.valueOf(groupId));
    }

    public static boolean deleteSingleConversation(String userName) {
        String me = AppConfig.getUserName();
        return me != null && ImStore.deleteConversation(me, ConversationType.single, userName);
    }

    public static boolean deleteGroupConversation(long groupId) {
        String me = AppConfig.getUserName();
        return me != null && ImStore.deleteConversation(me, ConversationType.group, String.valueOf(groupId));
    }

    /** Messages arriving in the conversation on screen are not counted unread. */
    public static void enterSingleConversation(String userName) {
        ImStore.setActiveConversation(ConversationType.single, userName);
    }

    public static void enterGroupConversation(long groupId) {
        ImStore.setActiveConversation(ConversationType.group, String.valueOf(groupId));
    }

    public static void exitConversation() {
        ImStore.setActiveConversation(null, null);
    }

    /** A custom message from the signed-in user, kept in the group's conversation (made if new); null when nobody is signed in. */
    public static Message createGroupCustomMessage(long groupId, Map<String, String> valuesMap) {
        Conversation conversation = Conversation.createGroupConversation(groupId);
        if (conversation == null) {
            return null;
        }
        CustomContent content = new CustomContent();
        content.setAllValues(valuesMap);
        return conversation.createSendMessage(content);
    }

    public static void sendMessage(Message message) {
        ImStore.send(message);
    }

    /** Sends as sendMessage; the notification options are not used, since this device shows no IM notifications. */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        ImStore.send(message);
    }

    public static void getGroupInfo(long groupId, final GetGroupInfoCallback callback) {
        final GroupInfo groupInfo = ImStore.getGroup(groupId);
        ImStore.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (groupInfo != null) {
                    callback.gotResult(0, "Success", groupInfo);
                } else {
                    callback.gotResult(ERROR_GROUP_NOT_EXIST, "group not exist", null);
                }
            }
        });
    }

    /** The receiver's public onEvent(X) and onEventMainThread(X) methods get each event of type X, on the main looper. */
    public static void registerEventReceiver(Object receiver) {
        ImStore.register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImStore.unregister(receiver);
    }
}
