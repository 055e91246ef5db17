/*
 * Maps event JSON into notification models. parseFeedNotification reads the action and timestamp
 * from the top level, the author from the nested "from" object, the feed id and content from
 * "feed", and the comment from "comment". parseEvents reads the action and timestamp plus the id
 * and name of the nested "event" object. Both methods return a model even for null input, with its
 * fields left unset.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.FeedNotificationModel;
import com.caltevan.models.NotificationModel;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class NotificationsParser {


    /**
     * Substring marking a comment payload that is itself a JSON object whose "message" field holds
     * the comment text.
     */
    private static String MESSAGE_SHARE = "MessageShare";

    public static FeedNotificationModel parseFeedNotification(JSONObject eventObject) {
        FeedNotificationModel feedNotificationModel = new FeedNotificationModel();
        if (eventObject != null) {
            feedNotificationModel.setAction(JsonUtils.getString(eventObject, "action"));
            // Author id, XMPP username and name all come from this nested object, not from the
            // top-level event.
            JSONObject fromObject = JsonUtils.getJsonObject(eventObject, "from");
            feedNotificationModel.setAuthorId(JsonUtils.getInt(fromObject, "id"));
            feedNotificationModel.setAuthorXMPPUsername(JsonUtils.getString(fromObject, "xmpp_username"));
            feedNotificationModel.setAuthorName(JsonUtils.getString(fromObject, "name"));
            feedNotificationModel.setTime(JsonUtils.getString(eventObject, "timestamp"));
            JSONObject feedobject = JsonUtils.getJsonObject(eventObject, "feed");
            feedNotificationModel.setFeedId(JsonUtils.getInt(feedobject, "id"));
            feedNotificationModel.setFeedContent(JsonUtils.getString(feedobject, "content"));
            JSONObject commentObject = JsonUtils.getJsonObject(eventObject, "comment");
            feedNotificationModel.setCommentId(JsonUtils.getInt(commentObject, "id"));
            String payload = JsonUtils.getString(commentObject, "payload");
            // This is a plain substring test, so any payload that contains the marker anywhere is
            // parsed as JSON; for example, {"type":"MessageShare","message":"hi"} stores hi as the
            // comment.
            if (payload.contains(MESSAGE_SHARE)) {
                try {
                    payload = JsonUtils.getString(NBSJSONObjectInstrumentation.init(payload), "message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            feedNotificationModel.setComment(payload);

        }
        return feedNotificationModel;
    }


    public static NotificationModel parseEvents(JSONObject eventObject) {
        NotificationModel notificationModel = new NotificationModel();
        if (eventObject != null) {
            // The "action" value goes into setActionByName. The id and name come from the nested
            // "event" object and the timestamp from the outer one.
            notificationModel.setActionByName(JsonUtils.getString(eventObject, "action"));
            JSONObject event = JsonUtils.getJsonObject(eventObject, "event");
            notificationModel.setId(JsonUtils.getInt(event, "id"));
            notificationModel.setName(JsonUtils.getString(event, "name"));
            notificationModel.setTimestamp(JsonUtils.getString(eventObject, "timestamp"));
        }
        return notificationModel;
    }


}
