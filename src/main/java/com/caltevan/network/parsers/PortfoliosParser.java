/*
 * Converts portfolio attachment JSON into PortfolioModel objects: getParsedPortfoliosList maps
 * each array element through getParsedPortfolioModel. A null array gives an empty list. A null
 * element gives a default-constructed model, so the list keeps one entry per index. The raw
 * "content" string is wrapped by ContentDataController.createContentData before it reaches the
 * model.
 */
package com.caltevan.network.parsers;

import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortfoliosParser extends BaseParser {

    public static List<PortfolioModel> getParsedPortfoliosList(JSONArray jsonArray) {
        List<PortfolioModel> list;
        // Both branches start from a new empty list; a null array only skips the loop.
        if (jsonArray == null) {
            list = new ArrayList<PortfolioModel>();
        } else {
            list = new ArrayList<PortfolioModel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                PortfolioModel model = getParsedPortfolioModel(jsonObject);
                list.add(model);
            }
        }
        return list;
    }

    public static PortfolioModel getParsedPortfolioModel(JSONObject jsonObject) {
        PortfolioModel model;
        if (jsonObject == null) {
            model = new PortfolioModel();
        } else {
            int id = JsonUtils.getInt(jsonObject, "id");
            String contentData = JsonUtils.getString(jsonObject, "content");
            String attachment_type = JsonUtils.getString(jsonObject, "attachment_type");
            String file_name = JsonUtils.getString(jsonObject, "filename");
            String preview = JsonUtils.getString(jsonObject, "preview");
            int size = JsonUtils.getInt(jsonObject, "size");
            // Arguments are positional (id, content data, attachment type, file name, preview,
            // size). The two trailing arguments to createContentData are always null here.
            model = new PortfolioModel(id, ContentDataController.createContentData(contentData, null, null),
                    attachment_type, file_name, preview, size);
        }
        return model;
    }

}
