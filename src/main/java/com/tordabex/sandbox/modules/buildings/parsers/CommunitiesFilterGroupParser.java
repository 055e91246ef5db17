/*
 * Parses one filter group: its name plus a list of filters. CommunitiesFilterParser parses each
 * filter, and it in turn parses the filter's items with CommunitiesFilterItemParser.
 */
package com.tordabex.sandbox.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterGroup;

import org.json.JSONObject;

public class CommunitiesFilterGroupParser extends BaseAbstractParser<CommunitiesFilterGroup> {

    @Override
    public CommunitiesFilterGroup parseObject(JSONObject jsonObject, CommunitiesFilterGroup current) {
        if (jsonObject == null) {
            return null;
        }

        // A group passed in has its name and filters overwritten.
        if (current == null) {
            current = new CommunitiesFilterGroup();
        }

        current.setName(JsonUtils.getString(jsonObject, "name"));
        // setFilters is called unconditionally, whatever the filters array holds.
        current.setFilters(new CommunitiesFilterParser().parseArray(JsonUtils.getJsonArray(jsonObject, "filters")));

        return current;
    }

}
