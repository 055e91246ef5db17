/*
 * Turns announcement JSON into AnnouncementModel objects. parseAnnouncement maps the id, title,
 * description and the creation and modification date strings through JsonUtils. parseAnnouncements
 * applies it to each array element.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.AnnouncementModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncmentParser extends BaseParser
{
  public static final AnnouncementModel parseAnnouncement(JSONObject jsonObject)
  {
    AnnouncementModel result = null;
    // Null input yields null rather than an empty model, which parseAnnouncements relies on to
    // skip entries.
    if (jsonObject == null)
    {
      return null;
    }

    result = new AnnouncementModel();
    result.setId(JsonUtils.getInt(jsonObject, "id"));
    result.setTitle(JsonUtils.getString(jsonObject, "title"));
    result.setDescription(JsonUtils.getString(jsonObject, "description"));
    result.setCreation_date(JsonUtils.getString(jsonObject, "creation_date"));
    result.setModification_date(JsonUtils.getString(jsonObject, "modification_date"));

    return result;
  }

  public static List<AnnouncementModel> parseAnnouncements(JSONArray jsonArray)
  {
    List<AnnouncementModel> result = new ArrayList<>();
    // A null array gives an empty list. Elements for which parseAnnouncement returns null are
    // skipped, so the list can be shorter than the array.
    if (jsonArray == null)
    {
      return result;
    }

    for (int i = 0; i < jsonArray.length(); i++)
    {
      AnnouncementModel item = parseAnnouncement(JsonUtils.getJSONObjectFromArray(i, jsonArray));
      if (item != null)
      {
        result.add(item);
      }
    }

    return result;
  }
}
