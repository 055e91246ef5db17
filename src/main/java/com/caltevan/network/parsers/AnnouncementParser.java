/*
 * Turns announcement JSON into AnnouncementModel objects. parseAnnouncements walks an array, hands
 * each element to parseAnnouncement, and keeps only the non-null results. The field keys are the
 * constants inherited from BaseParser.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.AnnouncementModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementParser extends BaseParser {

    /**
     * Returns null when object is null, so callers must check for it; otherwise every field is
     * copied from its key through JsonUtils.
     */
    public static final AnnouncementModel parseAnnouncement(JSONObject object) {
        AnnouncementModel model = null;
        if (object != null) {
            model = new AnnouncementModel();
            model.setId(JsonUtils.getInt(object, ID));
            model.setTitle(JsonUtils.getString(object, PARAM_TITLE));
            model.setDescription(JsonUtils.getString(object, DESCRIPTION));
            model.setCreation_date(JsonUtils.getString(object, CREATION_DATE));
            model.setModification_date(JsonUtils.getString(object, MODIFICATION_DATE));
        }
        return model;
    }

    /**
     * Never returns null: a null array gives an empty list. Because null items are dropped, the
     * list can be shorter than the array.
     */
    public static List<AnnouncementModel> parseAnnouncements(JSONArray array) {
        List<AnnouncementModel> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, array);
                AnnouncementModel item = parseAnnouncement(object);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

}
