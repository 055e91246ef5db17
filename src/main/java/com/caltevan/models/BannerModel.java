/*
 * Holds one banner's text, cover image and tap target as mutable fields set by a parser and read
 * by the screen; Serializable so a banner can be passed whole.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Home banner; source and source_id tell where a tap leads.
 */
public class BannerModel implements Serializable {
    private int id;
    private String title;
    private String content;
    /**
     * source_id defaults to 0 until setSource_id is called, so a banner built without it carries 0
     * next to whatever source says.
     */
    private String source;
    private int source_id;
    private String cover;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
