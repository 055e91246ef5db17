/*
 * Turns JSON tag arrays from the filter endpoints into MutiTagModel lists. parseRoomTagModelArray
 * reads entries keyed by tag_name and tag_key, with fallbacks for the selected icon and the name,
 * while parsePropertyeModelArray reads property type entries with a different key mapping.
 */
package com.tordabex.sandbox.modules.main.net;

import android.text.TextUtils;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.main.model.MutiTagModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterSearchParse extends BaseParser
{
    public static List<MutiTagModel> parseRoomTagModelArray(JSONArray array)
    {
        List<MutiTagModel> list = new ArrayList<>();
        // A null array gives an empty list. Every element adds a model, so an element read as null
        // still adds a blank MutiTagModel.
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                list.add(parseRoomTagModel(JsonUtils.getJSONObjectFromArray(i, array)));
            }
        }
        return list;
    }

    private static MutiTagModel parseRoomTagModel(JSONObject object)
    {
        MutiTagModel model = new MutiTagModel();
        if (object != null)
        {
            model.setId(JsonUtils.getInt(object, "id"));
            model.setName(JsonUtils.getString(object, "tag_name"));
            model.setKey(JsonUtils.getString(object, "tag_key"));
            model.setIcon(JsonUtils.getString(object, "icon"));
            // Only the first key present is used, in the order icon_with_bg, icon_selected,
            // selected_icon; with none of them the selected icon stays unset.
            if (object.has("icon_with_bg"))
            {
                model.setIconSelected(JsonUtils.getString(object, "icon_with_bg"));
            } else if (object.has("icon_selected"))
            {
                model.setIconSelected(JsonUtils.getString(object, "icon_selected"));
            } else if (object.has("selected_icon"))
            {
                model.setIconSelected(JsonUtils.getString(object, "selected_icon"));
            }
            // Entries without a usable tag_name fall back to their name field.
            if (TextUtils.isEmpty(model.getName()))
            {
                model.setName(JsonUtils.getString(object, "name"));
            }
        }
        return model;
    }

    public static List<MutiTagModel> parsePropertyeModelArray(JSONArray array)
    {
        List<MutiTagModel> list = new ArrayList<>();
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                list.add(parsePropertyTagModel(JsonUtils.getJSONObjectFromArray(i, array)));
            }
        }
        return list;
    }

    private static MutiTagModel parsePropertyTagModel(JSONObject object)
    {
        MutiTagModel model = new MutiTagModel();
        if (object != null)
        {
            // Here the server's description becomes the display name and its name becomes the key,
            // so {name:"office", description:"Office"} gives name Office and key office.
            model.setId(JsonUtils.getInt(object, "id"));
            model.setName(JsonUtils.getString(object, "description"));
            model.setKey(JsonUtils.getString(object, "name"));
            model.setIcon(JsonUtils.getString(object, "application_icon"));
            model.setIconSelected(JsonUtils.getString(object, "application_selected_icon"));
        }
        return model;
    }
}
