/*
 * Serves two uses with one set of fields: a built Android Notification waiting to be posted under
 * a tag and type, or the parts of a received push message such as order number, author, alert
 * texts and action. The three-argument constructor fills the first group and the setters fill the
 * second, while toString gives the tag:type key. The class does not implement Serializable, so
 * standard Java serialization of it fails.
 */
package com.caltevan.models;

import android.app.Notification;

/**
 * A notification: either one waiting to be shown (notification, type, tag) or a stored push event (order, feed, event).
 */
public class NotificationModel {
    private Notification notification;
    private int id;
    private int type;
    private String tag;
    private String name;
    private String order_number;
    private String timestamp;
    private int author_id;
    private String author_xmpp_username;
    private String notification_type;
    /**
     * English and Chinese alert texts are held separately; choosing one for display is up to the
     * caller.
     */
    private String alert_en;
    private String alert_zh;
    private String action;

    /**
     * Leaves notification null and type 0, so toString on an instance filled only through other
     * setters gives "null:0" unless setTag and setType were called.
     */
    public NotificationModel() {
    }

    /**
     * A notification to show under the given tag and type (the id given to NotificationManager.notify).
     */
    public NotificationModel(Notification notification, int type, String tag) {
        this.notification = notification;
        this.type = type;
        this.tag = tag;
    }

    public Notification getNotification() {
        return notification;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_xmpp_username() {
        return author_xmpp_username;
    }

    public void setAuthor_xmpp_username(String author_xmpp_username) {
        this.author_xmpp_username = author_xmpp_username;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getAlert_en() {
        return alert_en;
    }

    public void setAlert_en(String alert_en) {
        this.alert_en = alert_en;
    }

    public String getAlert_zh() {
        return alert_zh;
    }

    public void setAlert_zh(String alert_zh) {
        this.alert_zh = alert_zh;
    }

    /**
     * getActionName and setActionByName read and write the action field under names that differ
     * from it.
     */
    public String getActionName() {
        return action;
    }

    public void setActionByName(String action) {
        this.action = action;
    }

    /**
     * Tag and type, so queued notifications with the same pair replace each other.
     */
    @Override
    public String toString() {
        // String concatenation turns a null tag into "null": tag "chat" with type 3 gives
        // "chat:3", and no tag with type 3 gives "null:3".
        return tag + ":" + type;
    }
}
