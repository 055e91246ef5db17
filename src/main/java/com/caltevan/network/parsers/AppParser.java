/*
 * Maps app-release JSON into AppModel objects: parseApps handles the array and parseApp reads each
 * element.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.AppModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppParser extends BaseParser {

    /**
     * These private keys hide BaseParser's URL and DATE inside this class; the values are the same
     * strings, so the lookups match either way.
     */
    private static String PLATFORM = "platform";
    private static String VERSION = "version";
    private static String URL = "url";
    private static String DATE = "date";
    private static String ENVOIRMENT = "environment";
    private static String COPYRIGHT_YEAR = "copyright_year";

    /**
     * Always returns a model; for a null object it is a fresh AppModel with no fields set.
     */
    public static AppModel parseApp(JSONObject object) {
        AppModel model = new AppModel();
        if (object != null) {
            model.setPlatform(JsonUtils.getString(object, PLATFORM));
            model.setVersion(JsonUtils.getString(object, VERSION));
            model.setUrl(JsonUtils.getString(object, URL));
            model.setDate(JsonUtils.getString(object, DATE));
            model.setEnvoirment(JsonUtils.getString(object, ENVOIRMENT));
            model.setCopyright_year(JsonUtils.getString(object, COPYRIGHT_YEAR));
        }

        return model;
    }

    /**
     * Since parseApp never returns null, the list holds exactly one entry per array element, in
     * array order.
     */
    public static List<AppModel> parseApps(JSONArray array) {
        if (array == null) {
            return new ArrayList<>();
        }

        List<AppModel> apps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            apps.add(parseApp(JsonUtils.getJSONObjectFromArray(i, array)));
        }

        return apps;
    }

}
