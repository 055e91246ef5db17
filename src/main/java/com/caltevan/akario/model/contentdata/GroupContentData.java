/*
 * Group variant of ID/QR content: it tags itself as group content and turns its parsed id, name,
 * title, message and avatar into the model used for QR-code scanning.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.model.ScanQRcodeModel;

import org.json.JSONObject;

public class GroupContentData extends IdQRContentData {

    private static final long serialVersionUID = -8254749789823666559L;

    public GroupContentData(JSONObject contentData) {
        super(contentData);
        setContentType(ContentType.TYPE_GROUP);
    }

    @Override
    public ScanQRcodeModel getqRcodeModel() {

        // Builds a fresh model on each call; the id is stored as the JID.
        ScanQRcodeModel scanQRContentModel = new ScanQRcodeModel();
        scanQRContentModel.setJID(getId());
        scanQRContentModel.setName(getName());
        scanQRContentModel.setTitle(title);
        scanQRContentModel.setBase64Avatar(getAvatarBase64String());
        // The service is set from TYPE_GROUP, matching this content type.
        scanQRContentModel.setService(ContentType.TYPE_GROUP.toString());
        scanQRContentModel.setMessage(message);

        return scanQRContentModel;
    }
}
