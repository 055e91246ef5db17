/*
 * Serializable holder that pairs a query parameter key with a list of building tags. Both are
 * stored and returned exactly as given, with no copying or checks.
 */
package com.caltevan.models;

import java.io.Serializable;
import java.util.List;

public class BuildingTagGroup implements Serializable{
    private String queryParameterKey;
    private List<BuildingTag> tags;

    public String getQueryParameterKey() {
        return queryParameterKey;
    }

    public void setQueryParameterKey(String queryParameterKey) {
        this.queryParameterKey = queryParameterKey;
    }

    public List<BuildingTag> getTags() {
        return tags;
    }

    public void setTags(List<BuildingTag> tags) {
        this.tags = tags;
    }
}
