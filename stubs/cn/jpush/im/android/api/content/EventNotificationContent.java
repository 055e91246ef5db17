/* Stand-in for the JMessage SDK: a group event (members added, removed, left; group changed). */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.ArrayList;
import java.util.List;

public class EventNotificationContent extends MessageContent {
    public enum EventNotificationType {
        group_member_added, group_member_removed, group_member_exit, group_info_updated
    }

    private EventNotificationType eventNotificationType;
    private List<String> userNames = new ArrayList<String>();

    public EventNotificationContent(EventNotificationType type, List<String> userNames) {
        this.eventNotificationType = type;
        this.userNames.addAll(userNames);
    }

    public EventNotificationType getEventNotificationType() {
        return eventNotificationType;
    }

    /** The user names the event is about. */
    public List<String> getUserNames() {
        return userNames;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.eventNotification;
    }
}
