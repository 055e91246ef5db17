/*
 * Each constructor hands its input (a raw string, a JSON object, or title, content and image) to
 * the base class and then marks the instance with the custom-tip content type.
 */
package com.caltevan.akario.model.contentdata;

import org.json.JSONObject;

public class CustomerServiceContentData extends ContentData {
    public CustomerServiceContentData(String contentData) {
        super(contentData);
        this.setContentType(ContentType.TYPE_CUSTOM_TIP);
    }

    public CustomerServiceContentData(JSONObject jContent) {
        super(jContent);
        this.setContentType(ContentType.TYPE_CUSTOM_TIP);
    }

    public CustomerServiceContentData(String title, String content, String image) {
        super(title, content, image);
        this.setContentType(ContentType.TYPE_CUSTOM_TIP);
    }
}
