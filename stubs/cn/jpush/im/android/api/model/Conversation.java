/* Stand-in for the JMessage SDK: a one-to-one or group conversation in the signed-in user's list, read from the device store. */
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import cn.jpush.im.android.AppConfig;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.List;
import java.util.Map;

public class Conversation {
    final String owner;
    final ConversationType type;
    final String target;

    Conversation(String owner, ConversationType type, String target) {
        this.owner = owner;
        this.type = type;
        this.target = target;
    }

    /** The signed-in user's conversation with this user, created if new; null when nobody is signed in. */
    public static Conversation createSingleConversation(String userName) {
        String me = AppConfig.getUserName();
        if (me == null || TextUtils.isEmpty(userName)) {
            return null;
        }
        ImStore.ensureUser(userName);
        return ImStore.ensureConversation(me, ConversationType.single, userName);
    }

    /** The signed-in user's conversation in this group, created if new; the user joins the group (made if new). */
    public static Conversation createGroupConversation(long groupId) {
        String me = AppConfig.getUserName();
        if (me == null || groupId <= 0) {
            return null;
        }
        // Joins the group, making it if unknown; the SDK's createGroupConversation only makes the
        // local conversation.
        ImStore.joinGroup(groupId, me);
        return ImStore.ensureConversation(me, ConversationType.group, String.valueOf(groupId));
    }

    public ConversationType getType() {
        return type;
    }

    /** UserInfo of the peer for a one-to-one conversation, GroupInfo for a group. */
    public Object getTargetInfo() {
        return type == ConversationType.single
                ? ImStore.getUser(target) : ImStore.getGroup(Long.parseLong(target));
    }

    /** The peer's nickname (else user name); for a group its name, else its members' names. */
    public String getTitle() {
        if (type == ConversationType.single) {
            UserInfo user = ImStore.getUser(target);
            return TextUtils.isEmpty(user.getNickname()) ? user.getUserName() : user.getNickname();
        }
        GroupInfo group = ImStore.getGroup(Long.parseLong(target));
        if (!TextUtils.isEmpty(group.getGroupName())) {
            return group.getGroupName();
        }
        StringBuilder title = new StringBuilder();
        for (UserInfo member : group.getGroupMembers()) {
            if (title.length() > 0) {
                title.append(",");
            }
            title.append(TextUtils.isEmpty(member.getNickname()) ? member.getUserName() : member.getNickname());
        }
        return title.toString();
    }

    public Message getLatestMessage() {
        List<Message> latest = ImStore.getMessages(this, 0, 1);
        return latest.isEmpty() ? null : latest.get(0);
    }

    /** Create time of the latest message, 0 when there is none. */
    public long getLastMsgDate() {
        Message latest = getLatestMessage();
        return latest == null ? 0L : latest.getCreateTime();
    }

    /** Up to limit messages, skipping the offset newest ones, oldest first. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        return ImStore.getMessages(this, offset, limit);
    }

    public Message getMessage(int messageId) {
        return ImStore.getMessage(this, messageId);
    }

    public boolean deleteMessage(int messageId) {
        return ImStore.deleteMessage(this, messageId);
    }

    public int getUnReadMsgCnt() {
        return ImStore.getUnread(this);
    }

    public boolean resetUnreadCount() {
        return ImStore.resetUnread(this);
    }

    /** A message from the signed-in user, kept in this conversation; JMessageClient.sendMessage delivers it. */
    public Message createSendMessage(MessageContent content) {
        return ImStore.createSendMessage(this, content);
    }

    public Message createSendCustomMessage(Map<String, String> valuesMap) {
        CustomContent content = new CustomContent();
        content.setAllValues(valuesMap);
        return createSendMessage(content);
    }
}
