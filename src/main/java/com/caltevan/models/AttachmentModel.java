/*
 * Describes one attachment as mutable fields filled through setters and is Serializable so lists
 * of it can be passed whole; besides the server fields it carries a list index that the caller
 * keeps.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * File attached to a room, building or evaluation; content is the file url.
 */
public class AttachmentModel implements Serializable {
    private int id;
    private String filename;
    private String content;
    private String preview;
    private String attachment_type;
    private int size;
    /**
     * Position of this item in the list that holds it; nothing here updates it, so after an insert
     * or removal the caller must reset it or it points at the wrong slot.
     */
    private int postionInArrayList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPostionInArrayList() {
        return postionInArrayList;
    }

    public void setPostionInArrayList(int postionInArrayList) {
        this.postionInArrayList = postionInArrayList;
    }
}
