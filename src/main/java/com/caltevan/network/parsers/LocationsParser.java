/*
 * Parses floors, cities and buildings from JSON into their models. parseBuilding does most of the
 * work: besides its own scalar fields, it hands nested arrays to AttachmentParser,
 * BuildingTagParser and CustomerServiceUserParser, and to new instances of PhoneModelParser,
 * BuildingServiceParser and BuildingRoomTypesModelParser. It also reads two values out of nested
 * objects. The list methods return an empty list for a null array and skip elements whose parse
 * returns null. The city and single-object building parsers return null for a null object.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.CityModel;
import com.caltevan.models.FloorModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationsParser extends BaseParser {


    private static final String PARAM_ADDRESS = "address";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LNG = "lng";
    private static final String PARAM_AVATAR = "avatar";
    private static final String PARAM_DESCRIPTION = "description";

    private static final String PARAM_BUILDING_COMPANY = "building_company";

    private static final String PARAM_FLOOR_NUMBER = "floor_number";


    /**
     * Reads only the id and the floor_number key into a new FloorModel.
     */
    public static FloorModel parseFloor(JSONObject jsonObject) {
        FloorModel floorModel = new FloorModel();
        floorModel.setId(JsonUtils.getInt(jsonObject, "id"));
        floorModel.setFloor_number(JsonUtils.getInt(jsonObject, PARAM_FLOOR_NUMBER));
        return floorModel;
    }

    /**
     * Two JSON keys map to differently named fields: "type" goes to cityNationalType and
     * "key_baidu" to baiduCityName. Latitude and longitude are read as doubles.
     */
    public static CityModel parseCity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CityModel cityModel = new CityModel();
        cityModel.setId(JsonUtils.getInt(jsonObject, "id"));
        cityModel.setKey(JsonUtils.getString(jsonObject, "key"));
        cityModel.setName(JsonUtils.getString(jsonObject, "name"));
        cityModel.setLatitude(JsonUtils.getDouble(jsonObject, "latitude"));
        cityModel.setLongitude(JsonUtils.getDouble(jsonObject, "longitude"));
        cityModel.setCapital(JsonUtils.getBoolean(jsonObject, "capital"));
        cityModel.setCode(JsonUtils.getString(jsonObject, "code"));
        cityModel.setCityNationalType(JsonUtils.getString(jsonObject, "type"));
        cityModel.setHot(JsonUtils.getBoolean(jsonObject, "hot"));
        cityModel.setBaiduCityName(JsonUtils.getString(jsonObject, "key_baidu"));
        return cityModel;
    }

    /**
     * Elements that parse to null are passed over with continue, so the result can be shorter than
     * the array.
     */
    public static List<CityModel> parseCityArray(String countryCode, JSONArray jsonArray) {
        List<CityModel> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            CityModel cityModel = parseCity(jsonObject);
            if (cityModel == null) {
                continue;
            } else {
                list.add(cityModel);
            }
        }
        return list;
    }

    public static BuildingModel parseBuilding(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        BuildingModel buildingModel = new BuildingModel();
        buildingModel.setId(JsonUtils.getInt(jsonObject, "id"));
        buildingModel.setName(JsonUtils.getString(jsonObject, "name"));
        buildingModel.setAddress(JsonUtils.getString(jsonObject, PARAM_ADDRESS));
        buildingModel.setLocation(JsonUtils.getString(jsonObject, "location"));
        buildingModel.setLat(JsonUtils.getDouble(jsonObject, PARAM_LAT));
        buildingModel.setLng(JsonUtils.getDouble(jsonObject, PARAM_LNG));
        buildingModel.setAvatar(JsonUtils.getString(jsonObject, PARAM_AVATAR));
        buildingModel.setDescription(JsonUtils.getString(jsonObject, PARAM_DESCRIPTION));
        buildingModel.setCover(JsonUtils.getString(jsonObject, "cover"));
        buildingModel.setTotalEvaluationNumber(JsonUtils.getInt(jsonObject, "total_evaluation_number"));
        buildingModel.setRoomCount(JsonUtils.getInt(jsonObject, "room_count"));
        // The star rating is read as a double and narrowed to float before it is stored.
        buildingModel.setEvaluationStar((float) JsonUtils.getDouble(jsonObject, "evaluation_star"));
        // When evaluation_star yields NaN, the value under "evaluation" replaces it. For example,
        // a NaN star with evaluation 4.5 ends as 4.5f.
        if(Float.isNaN(buildingModel.getEvaluationStar())){
            buildingModel.setEvaluationStar((float) JsonUtils.getDouble(jsonObject, "evaluation"));
        }
        buildingModel.setDistance(JsonUtils.getDouble(jsonObject, "distance"));
        // Attachments, tags and customer services go through static parser methods. Phones,
        // services and room types each use a new parser instance for every building parsed.
        buildingModel.setBuildingAttachments(AttachmentParser.parseAttachmentList(JsonUtils.getJsonArray(jsonObject, "building_attachments")));
        buildingModel.setTagList(BuildingTagParser.parseArray(JsonUtils.getJsonArray(jsonObject, "building_tags")));
        buildingModel.setPhones(new PhoneModelParser().parseArray(JsonUtils.getJsonArray(jsonObject, "phones")));
        buildingModel.setBuildingServices(new BuildingServiceParser().parseArray(JsonUtils.getJsonArray(jsonObject, "building_services")));
        buildingModel.setBuildingRoomTypes(new BuildingRoomTypesModelParser().parseArray(JsonUtils.getJsonArray(jsonObject, "building_room_types")));
        buildingModel.setBusinessHour(JsonUtils.getString(jsonObject, "business_hour"));
        buildingModel.setDetail(JsonUtils.getString(jsonObject, "detail"));
        buildingModel.setRoomWithProductNumber(JsonUtils.getInt(jsonObject, "room_with_product_number"));
        buildingModel.setAllSpacesUrl(JsonUtils.getString(jsonObject, "all_spaces_url"));
        buildingModel.setWxShareUrl(JsonUtils.getString(jsonObject, "wx_share_url"));
        buildingModel.setAllowWxShare(JsonUtils.getBoolean(jsonObject, "allow_wx_share"));
        buildingModel.setCustomerServiceUsers(CustomerServiceUserParser.parseArray(JsonUtils.getJsonArray(jsonObject, "customer_services")));

        // The phone number comes from the nested building_company object, not from the building's
        // own fields. The community icon likewise comes from the nested property_type object.
        buildingModel.setPhone(JsonUtils.getString(JsonUtils.getJsonObject(jsonObject, PARAM_BUILDING_COMPANY), "phone"));
        buildingModel.setCommunityTypeIcon(JsonUtils.getString(JsonUtils.getJsonObject(jsonObject, "property_type"), "community_icon"));
        return buildingModel;
    }

    /**
     * Overload chosen by the JSONArray argument. Null elements and elements that parse to null are
     * left out of the list.
     */
    public static List<BuildingModel> parseBuilding(JSONArray array) {
        List<BuildingModel> buildings = new ArrayList<>();
        if (array == null) {
            return buildings;
        } else {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, array);
                BuildingModel buildingModel = parseBuilding(jsonObject);
                if (buildingModel != null) {
                    buildings.add(buildingModel);
                }
            }
        }
        return buildings;
    }
}
