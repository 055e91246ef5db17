/*
 * Holds one news item's title, description, content, visibility, dates and attachment list as
 * mutable fields filled through setters; Serializable, so writing an item also writes its
 * attachment list and each attachment in it.
 */
package com.caltevan.models;

import java.io.Serializable;
import java.util.List;

/**
 * News item with its attachments.
 */
public class NewsModel implements Serializable {
    private int id;
    private String title;
    private String description;
    private String content;
    /**
     * Defaults to false until setVisible is called.
     */
    private boolean visible;
    private String creation_date;
    private String modification_date;
    /**
     * Spelled attachmends as it stands; the setter stores the given list itself and the getter
     * returns it, so the list is shared, and it stays null until set.
     */
    private List<NewsAttachmentModel> attachmends;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public void setModification_date(String modification_date) {
        this.modification_date = modification_date;
    }

    public List<NewsAttachmentModel> getAttachmends() {
        return attachmends;
    }

    public void setAttachmends(List<NewsAttachmentModel> attachmends) {
        this.attachmends = attachmends;
    }
}
