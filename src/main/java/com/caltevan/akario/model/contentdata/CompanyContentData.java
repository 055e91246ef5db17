package com.caltevan.akario.model.contentdata;

import org.json.JSONObject;

/**
 * A shared company: id, name and avatar as in the other ID/QR contents.
 */
public class CompanyContentData extends IdQRContentData {

    private static final long serialVersionUID = 2840718365829153307L;

    public CompanyContentData(JSONObject contentData) {
        super(contentData);
        // Set after super, so it replaces any type the IdQRContentData constructor assigned.
        setContentType(ContentType.TYPE_COMPANY);
    }
}
