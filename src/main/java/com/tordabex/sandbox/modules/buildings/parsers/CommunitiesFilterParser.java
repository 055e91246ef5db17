/*
 * Parses one filter: its type, name, the query parameter key it sets, the title for its "all"
 * choice, and its item list. CommunitiesFilterItemParser parses the items element by element.
 */
package com.tordabex.sandbox.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilter;

import org.json.JSONObject;

public class CommunitiesFilterParser extends BaseAbstractParser<CommunitiesFilter> {

    @Override
    public CommunitiesFilter parseObject(JSONObject jsonObject, CommunitiesFilter current) {
        if (jsonObject == null) {
            return null;
        }

        // A filter passed in has all five fields overwritten.
        if (current == null) {
            current = new CommunitiesFilter();
        }

        current.setType(JsonUtils.getString(jsonObject, "type"));
        current.setName(JsonUtils.getString(jsonObject, "name"));
        // Read with the camelCase keys queryParamKey and filterAllTitle, unlike the snake_case
        // keys used by other parsers here.
        current.setQueryParamKey(JsonUtils.getString(jsonObject, "queryParamKey"));
        // Items are parsed as an array, one CommunitiesFilterItem per element.
        current.setItems(new CommunitiesFilterItemParser().parseArray(JsonUtils.getJsonArray(jsonObject, "items")));
        current.setFilterAllTitle(JsonUtils.getString(jsonObject, "filterAllTitle"));

        return current;
    }

}
