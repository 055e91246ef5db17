package com.tordabex.sandbox.modules.favorites.parsers;

import android.support.annotation.Nullable;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.favorites.models.Favorite;

import org.json.JSONObject;

/**
 * An object parser implementation used to parse data and create Favorite object.
 */
public class FavoriteParser extends BaseAbstractParser<Favorite> {
    /**
     * Parses jsonObject data into Favorites objects
     *
     * @param jsonObject The jsonObject used to get data from it
     * @param object     The Favorite object to fill
     * @return A Favorite object with parsed data
     */
    @Override
    public Favorite parseObject(JSONObject jsonObject, @Nullable Favorite object) {
        // A null source yields null rather than an empty Favorite, so callers must handle a null
        // result.
        if (jsonObject == null)
            return null;

        // Reuses the caller's instance when given, so fields not set below keep their earlier
        // values.
        if (object == null)
            object = new Favorite();

        object.setId(JsonUtils.getInt(jsonObject, "id"));
        object.setName(JsonUtils.getString(jsonObject, "name"));
        object.setDistance(JsonUtils.getDouble(jsonObject, "distance"));
        object.setEvaluation(JsonUtils.getDouble(jsonObject, "evaluation"));
        object.setAvatar(JsonUtils.getString(jsonObject, "avatar"));
        object.setCover(JsonUtils.getString(jsonObject, "cover"));
        object.setLat(JsonUtils.getDouble(jsonObject, "lat"));
        object.setLng(JsonUtils.getDouble(jsonObject, "lng"));
        // The key is spelled "total_coment_count" here and must match the response field exactly.
        object.setTotalCommentCount(JsonUtils.getInt(jsonObject, "total_coment_count"));
        object.setLocation(JsonUtils.getString(jsonObject, "location"));

        return object;
    }
}
