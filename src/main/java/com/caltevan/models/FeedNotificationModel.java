/*
 * Describes one feed event: the action taken, who took it, when, which feed it concerns and, for
 * comments, the comment id and text. All fields are mutable and set one by one; Serializable so an
 * event can be passed whole.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Feed event (like or comment on a feed) as read by NotificationsParser.
 */
public class FeedNotificationModel implements Serializable {
    private String action;
    /**
     * authorId, feedId and commentId default to 0 until set, so an event without a comment keeps
     * commentId 0 and comment null.
     */
    private int authorId;
    private String authorName;
    private String authorXMPPUsername;
    /**
     * Kept as the string given, not parsed.
     */
    private String time;
    private int feedId;
    /**
     * Text of the feed itself, kept apart from comment, which holds the comment's text.
     */
    private String feedContent;
    private int commentId;
    private String comment;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorXMPPUsername(String authorXMPPUsername) {
        this.authorXMPPUsername = authorXMPPUsername;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
