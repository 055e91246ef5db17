/*
 * Holds a custom tip that carries only the shared ContentData fields. Every constructor sets the
 * custom tip content type after building the parent.
 */
package com.caltevan.akario.model.contentdata;

import org.json.JSONObject;

public class TipContentData extends ContentData {

    public TipContentData(String contentData) {
        super(contentData);
        setContentType(ContentType.TYPE_CUSTOM_TIP);
    }

    public TipContentData(JSONObject jsonObject) {
        super(jsonObject);
        setContentType(ContentType.TYPE_CUSTOM_TIP);
    }

    public TipContentData(String title, String message, String preview) {
        super(title, message, preview);
        setContentType(ContentType.TYPE_CUSTOM_TIP);
    }
}
