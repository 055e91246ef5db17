/* Stand-in for the JMessage SDK: one message, as stored in one user's conversation. */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

public class Message {
    final int id;
    final String owner;
    final ConversationType targetType;
    final String target;
    final String fromUser;
    final MessageDirect direct;
    MessageStatus status;
    final MessageContent content;
    final long createTime;

    Message(int id, String owner, ConversationType targetType, String target, String fromUser,
            MessageDirect direct, MessageStatus status, MessageContent content, long createTime) {
        this.id = id;
        this.owner = owner;
        this.targetType = targetType;
        this.target = target;
        this.fromUser = fromUser;
        this.direct = direct;
        this.status = status;
        this.content = content;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public long getCreateTime() {
        return createTime;
    }

    public ConversationType getTargetType() {
        return targetType;
    }

    /** UserInfo of the peer for a one-to-one message, GroupInfo for a group message. */
    public Object getTargetInfo() {
        return targetType == ConversationType.single
                ? ImStore.getUser(target) : ImStore.getGroup(Long.parseLong(target));
    }

    public UserInfo getFromUser() {
        return ImStore.getUser(fromUser);
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }
}
