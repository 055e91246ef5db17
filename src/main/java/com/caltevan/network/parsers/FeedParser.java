/*
 * Builds feed posts and their comments from JSON, passing owner and author profiles to
 * UserProfileParser and wrapping text bodies in ContentData through ContentDataController.
 * parseFeedList and parseFeedCommentList walk an array, parse each element and drop any that come
 * back null, so callers get a list that may be empty but is never null. Each feed's attachments go
 * through parseAttachmentsList, which, unlike the two list methods, returns null for a null array.
 * Apart from the constant key names, no state is shared between calls.
 */
package com.caltevan.network.parsers;

import android.content.Context;

import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.FeedModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedParser extends BaseParser {

    protected static final String PARAM_FEED_ID = "feed_id";
    protected static final String PARAM_PAYLOAD = "payload";
    protected static final String PARAM_AUTHOR = "author";
    protected static final String PARAM_ATTACHMENTS = "attachments";
    protected static final String PARAM_COMMENTS_COUNT = "comments_count";
    protected static final String PARAM_LIKES_COUNT = "likes_count";
    protected static final String PARAM_MY_LIKE_ID = "my_like_id";
    protected static final String PARAM_OWNER = "owner";

    /**
     * Key of the nested object whose presence marks a comment as a reply.
     */
    private static String REPLY_TO_USER = "reply_to_user";

    /**
     * The JSON int id is stored as a string, so an id of 42 becomes "42". Only the "content" text
     * is wrapped; the other two createContentData arguments and the third AttachmentItem argument
     * are passed as null.
     */
    public static final AttachmentItem parseAttachmentItem(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String id = String.valueOf(JsonUtils.getInt(jsonObject, "id"));
        ContentData contentData = ContentDataController.createContentData(JsonUtils.getString(jsonObject, "content"), null, null);
        AttachmentItem attachmentItem = new AttachmentItem(id, contentData, null);
        return attachmentItem;
    }

    /**
     * A null array returns null, not an empty list, so setAttachments in parseFeed can receive
     * null. Null elements are skipped, so the list can be shorter than the array.
     */
    public static final ArrayList<AttachmentItem> parseAttachmentsList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<AttachmentItem> attachmentItemList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            AttachmentItem attachmentItem = parseAttachmentItem(jsonObject);
            if (attachmentItem != null) {
                attachmentItemList.add(attachmentItem);
            }
        }
        return attachmentItemList;
    }

    /**
     * A feed post reads its text from "content" and its owner from "owner", while a comment reads
     * "payload" and "author". Keep these keys apart when editing either method.
     */
    public static final FeedModel parseFeed(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FeedModel feedModel = new FeedModel();
        feedModel.setId(JsonUtils.getInt(jsonObject, "id"));
        ContentData contentData = ContentDataController.createContentData(JsonUtils.getString(jsonObject, "content"), null, null);
        feedModel.setContent(contentData);
        feedModel.setOwner(UserProfileParser.parseProfile(context, JsonUtils.getJsonObject(jsonObject, PARAM_OWNER)));
        feedModel.setCreation_date(JsonUtils.getString(jsonObject, "creation_date"));
        // The comment count, like-count and my_like_id are copied as plain ints; no check ties
        // them to the size of any list on the model.
        feedModel.setComments_count(JsonUtils.getInt(jsonObject, PARAM_COMMENTS_COUNT));
        feedModel.setLikes_count(JsonUtils.getInt(jsonObject, PARAM_LIKES_COUNT));
        feedModel.setMy_like_id(JsonUtils.getInt(jsonObject, PARAM_MY_LIKE_ID));

        // Attachments are parsed last from the "attachments" array and may be null, as described
        // for parseAttachmentsList.
        feedModel.setAttachments(parseAttachmentsList(JsonUtils.getJsonArray(jsonObject, PARAM_ATTACHMENTS)));
        return feedModel;
    }

    public static List<FeedModel> parseFeedList(Context context, JSONArray jsonArray) {
        List<FeedModel> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            FeedModel feedModel = parseFeed(context, jsonObject);
            if (feedModel != null) {
                list.add(feedModel);
            }
        }
        return list;
    }

    /**
     * A null array gives an empty list. Elements that parse to null are dropped, so positions need
     * not match the array.
     */
    public static List<FeedCommentModel> parseFeedCommentList(Context context, JSONArray jsonArray) {
        List<FeedCommentModel> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            FeedCommentModel feedCommentModel = parseFeedComment(context, jsonObject);
            if (feedCommentModel != null) {
                list.add(feedCommentModel);
            }
        }
        return list;
    }

    /**
     * The only caller is parseFeedCommentList. A null object returns null, which the caller
     * filters out.
     */
    private static FeedCommentModel parseFeedComment(Context context, JSONObject jsonObject) {
        if(jsonObject == null) {
            return null;
        }
        FeedCommentModel feedCommentModel = new FeedCommentModel();
        feedCommentModel.setId(JsonUtils.getInt(jsonObject, "id"));
        feedCommentModel.setFeed_id(JsonUtils.getInt(jsonObject, PARAM_FEED_ID));
        ContentData contentData = ContentDataController.createContentData(JsonUtils.getString(jsonObject, PARAM_PAYLOAD), null, null);
        feedCommentModel.setContent(contentData);
        feedCommentModel.setOwner(UserProfileParser.parseProfile(context, JsonUtils.getJsonObject(jsonObject, PARAM_AUTHOR)));
        feedCommentModel.setCreation_date(JsonUtils.getString(jsonObject, "creation_date"));
        // The reply flag depends only on whether "reply_to_user" yields an object. When it does,
        // the target's name and id are copied from that nested object; otherwise reply_to and
        // reply_to_user_id are never set.
        JSONObject replyObj = JsonUtils.getJsonObject(jsonObject, REPLY_TO_USER);
        if(replyObj == null){
            feedCommentModel.setIsReply(false);
        }else{
            feedCommentModel.setIsReply(true);
            feedCommentModel.setReply_to(JsonUtils.getString(replyObj, "name"));
            feedCommentModel.setReply_to_user_id(JsonUtils.getInt(replyObj, "id"));
        }
        return feedCommentModel;

    }
}
