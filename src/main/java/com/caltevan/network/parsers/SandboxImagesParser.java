/*
 * Turns an array of image attachment JSON into SandboxImageModel objects: getParsedImages maps
 * each element through getParsedImage. A null array gives an empty list. A null element still adds
 * an image model with nothing set, so the list has one entry per index.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.SandboxImageModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxImagesParser extends BaseParser {

    public static List<SandboxImageModel> getParsedImages(JSONArray jsonObject) {
        List<SandboxImageModel> list = new ArrayList<SandboxImageModel>();
        if (jsonObject != null) {
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject image = JsonUtils.getJSONObjectFromArray(i, jsonObject);
                list.add(getParsedImage(image));
            }
        }
        return list;
    }

    public static SandboxImageModel getParsedImage(JSONObject jsonObject) {
        SandboxImageModel image = new SandboxImageModel();
        // Reads the same six keys as PortfoliosParser (id, content, attachment_type, filename,
        // preview, size), but stores the content string as it is rather than wrapping it.
        if (jsonObject != null) {
            image.setId(JsonUtils.getInt(jsonObject, "id"));
            image.setContent(JsonUtils.getString(jsonObject, "content"));
            image.setAttachment_type(JsonUtils.getString(jsonObject, "attachment_type"));
            image.setFilename(JsonUtils.getString(jsonObject, "filename"));
            image.setPreview(JsonUtils.getString(jsonObject, "preview"));
            image.setSize(JsonUtils.getInt(jsonObject, "size"));
        }
        return image;
    }


}
