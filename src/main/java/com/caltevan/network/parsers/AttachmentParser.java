/*
 * Builds AttachmentModel objects from JSON, either as a list through parseAttachmentList or one at
 * a time through parseAttachment, which the list method calls for each element.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.AttachmentModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachmentParser extends BaseParser {

    private static String ATTACHMENT_ID = "attachment_id";

    /**
     * A null array gives an empty list, and elements for which parseAttachment returns null are
     * skipped.
     */
    public static ArrayList<AttachmentModel> parseAttachmentList(JSONArray response) {
        ArrayList<AttachmentModel> array = new ArrayList<>();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, response);
                AttachmentModel model = parseAttachment(object);
                if (model != null) {
                    array.add(model);
                }
            }
        }
        return array;
    }

    public static AttachmentModel parseAttachment(JSONObject object) {
        AttachmentModel model = null;
        if (object != null) {
            // When the element wraps its data under attachment_id, the fields are read from that
            // nested object; without that key they are read from the element itself.
            if (object.has(ATTACHMENT_ID)){
                object = JsonUtils.getJsonObject(object,ATTACHMENT_ID);

            }
            model = new AttachmentModel();
            model.setId(JsonUtils.getInt(object, ID));
            model.setFilename(JsonUtils.getString(object, FILENAME));
            model.setContent(JsonUtils.getString(object, CONTENT));
            model.setPreview(JsonUtils.getString(object, PREVIEW));
            model.setAttachment_type(JsonUtils.getString(object, ATTACHMENT_TYPE));
            // The literal "size" has the same value as BaseParser.SIZE.
            model.setSize(JsonUtils.getInt(object, "size"));

        }
        return model;
    }

}
