/*
 * Maps industry JSON into BasicInfoModel items from two sources. In a company's industry entries
 * each element nests the industry under an "industry" key; in the full industry list the elements
 * are flat. Each list method returns an empty list for a null array and adds one model per element
 * without filtering, since the single-object methods return an empty BasicInfoModel for null
 * input. Both single-object methods use the same four-argument constructor and pass false as its
 * last argument.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BasicInfoModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryParser extends BaseParser {

    private static final String PARAM_INDUSTRY = "industry";
    private static final String PARAM_INDUSTRY_ID = "industry_id";

    /**
     * The loop calls the JSONObject overload of the same name, which Java selects by argument
     * type. Renaming one overload without the other would change which method runs.
     */
    public static List<BasicInfoModel> parseCompanyIndustries(JSONArray jsonArray) {
        List<BasicInfoModel> companyIndustries = new ArrayList<>();
        if (jsonArray == null) {
            return companyIndustries;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            BasicInfoModel companyIndustry = parseCompanyIndustries(object);
            companyIndustries.add(companyIndustry);
        }
        return companyIndustries;
    }

    public static BasicInfoModel parseCompanyIndustries(JSONObject object) {
        if (object == null) {
            return new BasicInfoModel();
        } else {
            // Id, industry_id and name are all read from the nested "industry" object. Fields on
            // the element itself are ignored.
            JSONObject jobject = JsonUtils.getJsonObject(object, PARAM_INDUSTRY);
            int id = JsonUtils.getInt(jobject, "id");
            int inducstry = JsonUtils.getInt(jobject, PARAM_INDUSTRY_ID);
            String name = JsonUtils.getString(jobject, "name");
            return new BasicInfoModel(id, inducstry, name, false);
        }
    }

    /**
     * Same list behaviour as parseCompanyIndustries(JSONArray), but each element goes to
     * parseIndustryListModel, which reads the fields directly.
     */
    public static List<BasicInfoModel> parseAllIndustriesList(JSONArray jsonArray) {
        List<BasicInfoModel> companyIndustries = new ArrayList<>();
        if (jsonArray == null) {
            return companyIndustries;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            BasicInfoModel companyIndustry = parseIndustryListModel(object);
            companyIndustries.add(companyIndustry);
        }
        return companyIndustries;
    }

    /**
     * Same field mapping and false flag as the nested variant, but read straight from the given
     * object.
     */
    public static BasicInfoModel parseIndustryListModel(JSONObject object) {
        if (object == null) {
            return new BasicInfoModel();
        } else {
            int id = JsonUtils.getInt(object, "id");
            int inducstry = JsonUtils.getInt(object, PARAM_INDUSTRY_ID);
            String name = JsonUtils.getString(object, "name");
            return new BasicInfoModel(id, inducstry, name, false);
        }
    }

}
