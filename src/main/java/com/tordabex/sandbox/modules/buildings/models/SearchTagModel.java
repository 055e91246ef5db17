package com.tordabex.sandbox.modules.buildings.models;

import java.io.Serializable;

/**
 * A hot or history search tag; the name is the query text.
 */
public class SearchTagModel implements Serializable {
    private int id;
    /**
     * SearchTagAdapter shows this as the tag text; null shows an empty tag.
     */
    private String tagName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
