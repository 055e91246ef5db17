/*
 * Push-to-talk voice message content with an optional size, duration and description. It is built
 * from values or from JSON; parseJsonData reads the three keys and getContentDataMap writes back
 * only those that are set, so null fields never appear in the output.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushToTalkContentData extends ContentData {

    private static final long serialVersionUID = -7753499487764251274L;
    protected static final String PARAM_SIZE = "size";
    protected static final String PARAM_DURATION = "duration";
    protected static final String PARAM_DESCRIPTION = "description";
    /**
     * Boxed so that an absent value can be told apart from zero; the Value getters map null to 0.
     */
    protected Long size;
    protected Long duration;
    protected String description;

    public PushToTalkContentData(String title, String message, String preview, Long size, Long duration,
                                 String description) {
        super(title, message, preview);
        this.size = size;
        this.duration = duration;
        this.description = description;
        setContentType(ContentType.TYPE_PUSH_TO_TALK);
    }

    public PushToTalkContentData(String contentData) {
        super(contentData);
        setContentType(ContentType.TYPE_PUSH_TO_TALK);
    }

    public PushToTalkContentData(JSONObject contentData) {
        super(contentData);
        setContentType(ContentType.TYPE_PUSH_TO_TALK);
    }

    public Long getSize() {
        return size;
    }

    /**
     * Example: with no "size" key, getSize() is null while getSizeValue() is 0.
     */
    public long getSizeValue() {
        return (size == null) ? 0 : size.longValue();
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public Long getDuration() {
        return duration;
    }

    public long getDurationValue() {
        return (duration == null) ? 0 : duration.longValue();
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    protected void parseJsonData(JSONObject contentData) {
        super.parseJsonData(contentData);
        // One try covers all three reads, so if "size" cannot be read as a long, duration and
        // description are skipped too; values already read stay set.
        try {
            if (contentData.has(PARAM_SIZE))
                size = contentData.getLong(PARAM_SIZE);
            if (contentData.has(PARAM_DURATION))
                duration = contentData.getLong(PARAM_DURATION);
            if (contentData.has(PARAM_DESCRIPTION))
                description = contentData.getString(PARAM_DESCRIPTION);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
    }

    @Override
    protected Map<String, Object> getContentDataMap() {
        // The cast requires the superclass to return a HashMap.
        HashMap<String, Object> result = (HashMap<String, Object>) super.getContentDataMap();

        if (size != null) {
            result.put(PARAM_SIZE, size);
        }
        if (duration != null) {
            result.put(PARAM_DURATION, duration);
        }
        // The description is written only when StringUtil.notNull accepts it, while size and
        // duration only need to be non-null.
        if (StringUtil.notNull(description)) {
            result.put(PARAM_DESCRIPTION, description);
        }
        return result;
    }
}
