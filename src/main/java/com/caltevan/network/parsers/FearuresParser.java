/*
 * Maps feature JSON into FeaturesModel objects carrying an id, name, type, url and a ready flag.
 * parseFeatures repeats this for each element of an array.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.FeaturesModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FearuresParser extends BaseParser
{
  private static final String URL = "url";
  private static final String RAEDY = "ready";


  public static FeaturesModel parseFeature(JSONObject jsonObject)
  {
    FeaturesModel result = new FeaturesModel();
    // Null input yields an empty FeaturesModel rather than null. Because of this, parseFeatures
    // adds one entry for every index, and the returned list length always equals the array length,
    // even for non-object elements.
    if (jsonObject == null)
    {
      return result;
    }
    result.setId(JsonUtils.getInt(jsonObject, "id"));
    result.setName(JsonUtils.getString(jsonObject, "name"));
    result.setType(JsonUtils.getString(jsonObject, "type"));
    result.setUrl(JsonUtils.getString(jsonObject, "url"));
    result.setIsReady(JsonUtils.getBoolean(jsonObject, "ready"));

    return result;
  }

  public static List<FeaturesModel> parseFeatures(JSONArray jsonArray)
  {
    List<FeaturesModel> result = new ArrayList<>();
    if (jsonArray == null)
    {
      return result;
    }

    for (int i = 0; i < jsonArray.length(); i++)
    {
      FeaturesModel item = parseFeature(JsonUtils.getJSONObjectFromArray(i, jsonArray));
      result.add(item);
    }

    return result;
  }
}
