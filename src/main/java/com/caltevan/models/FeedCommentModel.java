/*
 * Comment on a feed that reuses the feed model's fields. It adds the id of the feed it belongs to
 * and, for a reply, the replied-to user's id and name.
 */
package com.caltevan.models;

public class FeedCommentModel extends FeedModel{
    private int feed_id;
    /**
     * Starts false, so a comment counts as a non-reply until setIsReply(true). reply_to_user_id
     * and reply_to stay 0 and null unless set.
     */
    private boolean isReply = false;
    private int reply_to_user_id;
    private String reply_to;

    public int getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(int feed_id) {
        this.feed_id = feed_id;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setIsReply(boolean isReply) {
        this.isReply = isReply;
    }

    public int getReply_to_user_id() {
        return reply_to_user_id;
    }

    public void setReply_to_user_id(int reply_to_user_id) {
        this.reply_to_user_id = reply_to_user_id;
    }

    public String getReply_to() {
        return reply_to;
    }

    public void setReply_to(String reply_to) {
        this.reply_to = reply_to;
    }
}
