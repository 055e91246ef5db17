/*
 * Holds one feed post with its content, author, counters, attachments and the current user's like
 * state. Serializing a post also writes content, owner and every attachment item, so those objects
 * must be serializable at runtime or the write fails with NotSerializableException.
 */
package com.caltevan.models;

import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.contentdata.ContentData;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Feed post; my_like_id is the current user's like (0 when not liked), likeInitiated marks a like request in flight.
 */
public class FeedModel implements Serializable {
    private int id;
    private ContentData content;
    private UserProfileModel owner;
    private String creation_date;
    private int comments_count;
    /**
     * likes_count and my_like_id are separate fields; setting one does not touch the other, so a
     * like or unlike has to update both.
     */
    private int likes_count;
    private int my_like_id;
    /**
     * The setter keeps the given list itself, so the caller and the post share it.
     */
    private ArrayList<AttachmentItem> attachments;
    /**
     * Defaults to false and is only a field here, so whoever sets it true must set it back when
     * the request ends or it stays set.
     */
    private boolean likeInitiated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ContentData getContent() {
        return content;
    }

    public void setContent(ContentData content) {
        this.content = content;
    }

    public UserProfileModel getOwner() {
        return owner;
    }

    public void setOwner(UserProfileModel owner) {
        this.owner = owner;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public int getMy_like_id() {
        return my_like_id;
    }

    public void setMy_like_id(int my_like_id) {
        this.my_like_id = my_like_id;
    }

    public ArrayList<AttachmentItem> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentItem> attachments) {
        this.attachments = attachments;
    }

    public boolean isLikeInitiated() {
        return likeInitiated;
    }

    public void setLikeInitiated(boolean likeInitiated) {
        this.likeInitiated = likeInitiated;
    }
}
