/*
 * Parses a single filter option into a CommunitiesFilterItem: numeric id, key, display name and
 * whether it is selected.
 */
package com.tordabex.sandbox.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterItem;

import org.json.JSONObject;

public class CommunitiesFilterItemParser extends BaseAbstractParser<CommunitiesFilterItem> {
    @Override
    public CommunitiesFilterItem parseObject(JSONObject jsonObject, CommunitiesFilterItem current) {
        // Null input gives null instead of an empty item.
        if (jsonObject == null) {
            return null;
        }

        // A supplied item is overwritten field by field instead of being replaced.
        if (current == null) {
            current = new CommunitiesFilterItem();
        }

        current.setId(JsonUtils.getInt(jsonObject, "id"));
        current.setKey(JsonUtils.getString(jsonObject, "key"));
        current.setName(JsonUtils.getString(jsonObject, "name"));
        // The selected flag comes straight from the response, so the server decides the initial
        // selection state.
        current.setSelected(JsonUtils.getBoolean(jsonObject, "selected"));

        return current;
    }

}
