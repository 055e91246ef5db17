/*
 * Serializable holder for one portfolio attachment: its id, a ContentData body, type, file name,
 * preview and size. The no-argument constructor leaves every field at its default. The
 * six-argument constructor fills all of them except active, which therefore stays false on both
 * paths.
 */
package com.caltevan.models;

import com.caltevan.akario.model.contentdata.ContentData;
import java.io.Serializable;

/**
 * Portfolio image of a user or company; id -1 marks the "add" item, active the one to show first.
 */
public class PortfolioModel implements Serializable {
    /**
     * Set only by the six-argument constructor; the no-argument constructor leaves it 0, and there
     * is no setter.
     */
    private int id;
    private ContentData content;
    private String attachment_type;
    private String file_name;
    /**
     * Preview is set only by the constructor and can be read but not changed here.
     */
    private String preview;
    private int size;
    /**
     * Has no setter, so isActive returns false for any instance built by either constructor shown.
     */
    private boolean active;

    public PortfolioModel() {
    }

    public PortfolioModel(int id, ContentData content, String attachment_type, String file_name, String preview, int size) {
        this.id = id;
        this.content = content;
        this.attachment_type = attachment_type;
        this.file_name = file_name;
        this.preview = preview;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public ContentData getContent() {
        return content;
    }

    public void setContent(ContentData content) {
        this.content = content;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getPreview() {
        return preview;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isActive() {
        return active;
    }
}
