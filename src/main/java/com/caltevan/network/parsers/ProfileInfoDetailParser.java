/*
 * Parses profile detail entries into ProfileInfoDetailModel objects holding an id, a user id,
 * start and end dates and a detail text. getParsedExperiencesList only delegates to
 * getParsedEducationsList, so both lists go through the same code and getParsedExperienceModel.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileInfoDetailParser extends BaseParser {

    private static final String PARAM_START_DATE = "start_date";
    private static final String PARAM_END_DATE = "end_date";
    private static final String PARAM_DETAIl = "detail";

    public static List<ProfileInfoDetailModel> getParsedEducationsList(JSONArray jsonArray) {
        List<ProfileInfoDetailModel> list;
        // A null array gives an empty list. Null elements still add a default model, so the list
        // length equals the array length.
        if (jsonArray == null) {
            list = new ArrayList<ProfileInfoDetailModel>();
        } else {
            list = new ArrayList<ProfileInfoDetailModel>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                ProfileInfoDetailModel model = getParsedExperienceModel(jsonObject);
                list.add(model);
            }
        }
        return list;
    }

    public static List<ProfileInfoDetailModel> getParsedExperiencesList(JSONArray jsonArray) {
        return getParsedEducationsList(jsonArray);
    }

    public static ProfileInfoDetailModel getParsedExperienceModel(JSONObject jsonObject) {
        ProfileInfoDetailModel model;
        if (jsonObject == null) {
            model = new ProfileInfoDetailModel();
        } else {
            int id = JsonUtils.getInt(jsonObject, "id");
            int user_id = JsonUtils.getInt(jsonObject, "user_id");
            String startDate = JsonUtils.getString(jsonObject, PARAM_START_DATE);
            String endDate = JsonUtils.getString(jsonObject, PARAM_END_DATE);
            String detail = JsonUtils.getString(jsonObject, PARAM_DETAIl);
            // Constructor arguments are positional: id, user_id, start date, end date, detail. The
            // two dates are both strings, so swapping them would still compile.
            model = new ProfileInfoDetailModel(id, user_id, startDate, endDate, detail);
        }
        return model;
    }

}
