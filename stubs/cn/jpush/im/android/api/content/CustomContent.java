/* Stand-in for the JMessage SDK: custom content: a map of string values. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
    private Map<String, String> values = new HashMap<String, String>();

    public void setAllValues(Map<String, String> map) {
        if (map != null) {
            values.putAll(map);
        }
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    public Map<String, String> getAllStringValues() {
        return values;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
