/*
 * Base for content that carries an id, a display name and an avatar, read from and written to
 * JSON. parseJsonData fills the fields from the incoming object, getContentDataMap puts them back
 * beside the superclass keys, and subclasses such as the group type override getqRcodeModel to
 * turn them into a QR-scan model.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.AvatarController;
import com.caltevan.akario.model.AvatarModel;
import com.caltevan.akario.model.ScanQRcodeModel;
import com.caltevan.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdQRContentData extends ContentData {

    private static final long serialVersionUID = -4635427798990230215L;
    protected String id;
    protected String name;
    /**
     * avatarBase64String and type are set together from the same avatar model and written back
     * together as one "avatar" object.
     */
    protected String avatarBase64String;
    protected String type;

    public IdQRContentData(JSONObject contentData) {
        super(contentData);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getAvatarBase64String() {
        return avatarBase64String;
    }

    public void setAvatarBase64String(String avatarBase64String) {
        this.avatarBase64String = avatarBase64String;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null at this level; callers get a model only from subclasses that override it.
     */
    public ScanQRcodeModel getqRcodeModel() {
        return null;

    }

    @Override
    protected void parseJsonData(JSONObject contentData) {
        super.parseJsonData(contentData);
        try {
            // The avatar fields change only when an avatar model is found, otherwise they keep
            // their current values. One try covers all three reads, so a JSONException on "id"
            // also skips "name".
            AvatarModel avatarModel = AvatarController.getAvatar(contentData);
            if (avatarModel != null) {
                avatarBase64String = avatarModel.getAvatarBase64String();
                type = avatarModel.getType();
            }
            if (contentData.has("id"))
                id = contentData.getString("id");

            if (contentData.has("name"))
                name = contentData.getString("name");

        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }

    }

    @Override
    protected Map<String, Object> getContentDataMap() {
        // The cast requires the superclass to return a HashMap, otherwise it throws
        // ClassCastException.
        HashMap<String, Object> result = (HashMap<String, Object>) super.getContentDataMap();

        if (StringUtil.notNull(id)) {
            result.put("id", id);
        }

        if (StringUtil.notNull(name)) {
            result.put("name", name);
        }
        JSONObject avatarJSONObject = null;
        try {
            // If building the avatar object fails, the error is logged and no "avatar" key is
            // written.
            avatarJSONObject = AvatarController.getAvatarJSONObject(avatarBase64String, type);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        if (avatarJSONObject != null)
            result.put("avatar", avatarJSONObject);

        return result;

    }
}
