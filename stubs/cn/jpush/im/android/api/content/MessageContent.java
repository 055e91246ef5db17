/* Stand-in for the JMessage SDK: the content of a message, with string extras; stored as JSON. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent {
    private Map<String, String> extras = new HashMap<String, String>();

    public abstract ContentType getContentType();

    public String getStringExtra(String key) {
        return extras == null ? null : extras.get(key);
    }

    public void setStringExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        extras.put(key, value);
    }

    public String toJson() {
        return JsonUtil.toJson(this);
    }

    /** Reads back a content stored with toJson. */
    public static MessageContent fromJson(ContentType type, String json) {
        Class<? extends MessageContent> clazz;
        switch (type) {
            case text:
                clazz = TextContent.class;
                break;
            case image:
                clazz = ImageContent.class;
                break;
            case voice:
                clazz = VoiceContent.class;
                break;
            case location:
                clazz = LocationContent.class;
                break;
            case custom:
                clazz = CustomContent.class;
                break;
            case eventNotification:
                clazz = EventNotificationContent.class;
                break;
            case prompt:
                clazz = PromptContent.class;
                break;
            default:
                throw new IllegalArgumentException("no content class for " + type);
        }
        return JsonUtil.fromJson(json, clazz);
    }
}
