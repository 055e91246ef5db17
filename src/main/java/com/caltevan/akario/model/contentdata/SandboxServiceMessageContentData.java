/*
 * Holds a service message with a cover image and a link, on top of the shared ContentData fields,
 * and tags itself with the sandbox service message content type. Data can come from a raw string,
 * a JSONObject or title/message/preview values. The JSON form adds the "cover" and "url" keys.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.utils.json.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public class SandboxServiceMessageContentData extends ContentData {

    public static final String COVER = "cover";
    public static final String URL = "url";

    /**
     * The title/message/preview constructor leaves cover and url null until the setters are
     * called.
     */
    private String cover;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public SandboxServiceMessageContentData(String title, String message, String preview) {
        super(title, message, preview);
        setContentType(ContentType.TYPE_SANDBOX_SERVICE_MESSAGE);
    }

    public SandboxServiceMessageContentData(String contentData) {
        super(contentData);
        setContentType(ContentType.TYPE_SANDBOX_SERVICE_MESSAGE);
    }

    public SandboxServiceMessageContentData(JSONObject jsonObject) {
        super(jsonObject);
        setContentType(ContentType.TYPE_SANDBOX_SERVICE_MESSAGE);
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) {
        // The parent's fields are parsed first. A missing url or cover key keeps the current
        // value.
        super.parseJsonData(jsonObject);
        if (jsonObject != null) {
            if(jsonObject.has(URL))
                url = JsonUtils.getString(jsonObject, URL);
            if(jsonObject.has(COVER))
                cover = JsonUtils.getString(jsonObject, COVER);
        }
    }

    @Override
    protected Map<String, Object> getContentDataMap() {
        // Both keys are added to the parent's map even when null, matching the keys parseJsonData
        // reads.
        Map<String, Object> contentMap = super.getContentDataMap();
        contentMap.put(COVER, cover);
        contentMap.put(URL, url);
        return contentMap;
    }
}
