/*
 * Builds the REST calls for feed posts, their comments and likes, and hands each one to
 * RequestFactory with a TAG_ constant or id that labels the call. URLs grow by chaining the
 * builders: getClientFeedsUriBuilder appends feeds to the client API base, getClientFeedUriBuilder
 * adds the feed id, and getClientFeedCommentsUriBuilder adds comments, so each method starts from
 * the deepest builder it needs. List calls go through makeArrayRequest and page with an optional
 * last_id query, single records use makeObjectRequest, and deleting a feed uses makeStringRequest.
 * Request bodies are org.json objects, and JSON errors while filling them are logged or ignored,
 * so the request is still sent with whatever fields were set.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedsRequests extends ServerRequest {

	/**
	 * Tags passed with each request; getFeeds and getFeedsByUserid both pass TAG_GET_FEEDS.
	 */
	public static final String TAG_GET_FEEDS = "get_feeds";
	public static final String TAG_POST_FEED = "post_feed";
	public static final String TAG_GET_FEED = "get_feed";
	public static final String TAG_ADD_COMMENT = "add_comment";
	public static final String TAG_ADD_REPLY = "add_reply";
	public static final String TAG_GET_COMMENTS = "get_feed_comments";
	public static final String TAG_DELETE_COMMENT = "delete_comment";
	public static final String TAG_LIKE_FEED = "like_feed";
	public static final String TAG_UNLIKE_FEED = "unlike_feed";
	public static final String TAG_DELETE_FEED = "delete_feed";

	/**
	 * JSON field names for request bodies; FEED_ATTACHMENTS holds the attachment array in
	 * postFeed, and PAYLOAD carries either plain comment text or the reply wrapper.
	 */
	public static final String FEED_ATTACHMENTS = "feed_attachments";
	public final static String CONTENT = "content";
	public final static String ATTACHMENT_TYPE = "attachment_type";
	public final static String FILENAME = "filename";
	public final static String SIZE = "size";
	public final static String PAYLOAD = "payload";
	public final static String SERVICE = "service";
	public final static String MESSAGE_SHARE = "MessageShare";
	public final static String REPLY_TO_USER_ID = "reply_to_user_id";
	

	protected static Uri.Builder getClientFeedsUriBuilder() {
		Uri.Builder builder = getClientAPIUriBuilder();
		builder.appendPath("feeds");
		return builder;
	}

	protected static Uri.Builder getClientFeedUriBuilder(int feed_id) {
		Uri.Builder builder = getClientFeedsUriBuilder();
		builder.appendPath(String.valueOf(feed_id));
		return builder;
	}

	protected static Uri.Builder getClientFeedCommentsUriBuilder(int feed_id) {
		Uri.Builder builder = getClientFeedUriBuilder(feed_id);
		builder.appendPath("comments");
		return builder;
	}

	/**
	 * Requests one page of feeds under feeds/<feedFilterName>. lastId must not be null because the
	 * comparison unboxes it; 0 or below sends no last_id, so lastId 0 gives feeds/<filter> and
	 * lastId 57 gives feeds/<filter>?last_id=57.
	 */
	public static void getFeeds(Context context, NetworkResponseInterface networkResponse, String feedFilterName, Integer lastId) {
		Uri.Builder builder = getClientFeedsUriBuilder();
		
		builder.appendPath(feedFilterName);
		
		if(lastId > 0){
			builder.appendQueryParameter("last_id", lastId.toString());
		}
		
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, networkResponse, TAG_GET_FEEDS, lastId, null);
	}
	/**
	 * Posts a new feed with its text and attachments. Each attachment whose content data is
	 * non-null becomes one object in feed_attachments, in the map's iteration order; a null or
	 * empty map leaves the field out of the body.
	 */
	public static void postFeed(Context context, final NetworkResponseInterface networkResponse, String content, Map<String, AttachmentItem> attachments) {
		JSONObject request = new JSONObject();
		try {
			request.put(CONTENT, content);
		} catch (Exception e) {
			MLog.e(TAG_POST_FEED, e);
		}
		if(attachments != null && attachments.size()>0) {
			JSONArray jAttachments = new JSONArray();

			for (AttachmentItem attachmentItem : attachments.values()) {
				ContentData contentData = attachmentItem.getContentData();
				if (contentData != null) {
					JSONObject jattach = new JSONObject();
					try {
						// Every attachment carries its content data's string form; only file
						// content adds attachment_type, filename and size.
						jattach.put(CONTENT, contentData.toString());
						if (contentData instanceof FileContentData) {
							FileContentData fileData = (FileContentData) contentData;
							String fileMIME = fileData.getType();
							String type = null;
							// A MIME found among the values of the image, video or audio table
							// maps to a coarse type, so a MIME listed in imageMimeTypeMap becomes
							// picture; any other MIME is sent unchanged. type stays null only when
							// fileMIME is null and matches no table, and then attachment_type is
							// omitted.
							if (FileTypeTable.imageMimeTypeMap.containsValue(fileMIME)) {
								type = "picture";
							} else if (FileTypeTable.videoMimeTypeMap.containsValue(fileMIME)) {
								type = "video";
							} else if (FileTypeTable.audioMimeTypeMap.containsValue(fileMIME)) {
								type = "audio";
							}else type = fileMIME;
							if (type != null) {
								jattach.put(ATTACHMENT_TYPE, type);
							}
							jattach.put(FILENAME, fileData.getFilename());
							jattach.put(SIZE, fileData.getSize());
						}
					} catch (Exception e) {
					}
					// Appended even if a put above threw, so a failing attachment is still sent
					// with the fields set before the failure.
					jAttachments.put(jattach);
				}
			}

			try {
				request.put(FEED_ATTACHMENTS, jAttachments);
			} catch (Exception e) {
			}
		}
		RequestFactory.makeObjectRequest(context, Method.POST, getClientFeedsUriBuilder().toString(), request, networkResponse, TAG_POST_FEED, null);
	}

	/**
	 * Fetches a single feed at feeds/<feed_id>; deleteFeed sends DELETE to the same URL.
	 */
	public static void getFeed(Context context, NetworkResponseInterface networkResponse, Integer feed_id) {
		Uri.Builder builder = getClientFeedsUriBuilder();
		builder.appendPath(String.valueOf(feed_id));
		RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, networkResponse, TAG_GET_FEED, feed_id, null);
	}

	/**
	 * Pages through a feed's comments at feeds/<feed_id>/comments with the same last_id rule as
	 * getFeeds; lastId must not be null.
	 */
	public static void getComments(Context context, NetworkResponseInterface networkResponse, Integer feed_id, Integer lastId) {
		Uri.Builder builder = getClientFeedCommentsUriBuilder(feed_id);
		
		if(lastId>0){
			builder.appendQueryParameter("last_id", lastId.toString());
		}
		
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, networkResponse, TAG_GET_COMMENTS, lastId, null);
	}

	/**
	 * Posts plain comment text as payload; addReply posts to the same URL with a structured
	 * payload instead.
	 */
	public static void addComment(Context context, NetworkResponseInterface networkResponse, Integer feed_id, String comment) {
		Uri.Builder builder = getClientFeedCommentsUriBuilder(feed_id);
		JSONObject request = new JSONObject();
		try {
			request.put(PAYLOAD, comment);
		} catch (Exception e) {
			MLog.e(TAG_ADD_COMMENT, e);
		}
		RequestFactory.makeObjectRequest(context, Method.POST, builder.toString(), request, networkResponse, TAG_ADD_COMMENT, null);
	}

	/**
	 * Posts a reply as a comment on the feed: payload wraps the text with service MessageShare,
	 * and reply_to_user_id carries the id of the user being answered.
	 */
	public static void addReply(final Context context, final NetworkResponseInterface networkResponse, Integer feed_id,
								String replay, Integer replay_user_id) {

		Uri.Builder builder = getClientFeedCommentsUriBuilder(feed_id);
		JSONObject request = new JSONObject();
		try {
			JSONObject jmsg = new JSONObject();
			jmsg.put(SERVICE, MESSAGE_SHARE);
			jmsg.put("message", replay);
			// the payload is sent as a JSON string, not a nested object
			request.put(PAYLOAD, jmsg.toString());
			request.put(REPLY_TO_USER_ID, replay_user_id);
		} catch (Exception e) {
			MLog.e(TAG_ADD_COMMENT, e);
		}
		RequestFactory.makeObjectRequest(context, Method.POST, builder.toString(), request, networkResponse, TAG_ADD_REPLY, null);
	}

	public static void deleteComment(Context context, NetworkResponseInterface networkResponse, Integer feed_id, Integer id) {
		Uri.Builder builder = getClientFeedCommentsUriBuilder(feed_id);
		builder.appendPath(String.valueOf(id));
		RequestFactory.makeObjectRequest(context, Method.DELETE, builder.toString(), null, networkResponse, TAG_DELETE_COMMENT, id, null);
	}

	/**
	 * Liking and unliking share feeds/<feed_id>/likes and differ only in the HTTP method, POST
	 * here and DELETE in unlikeFeed.
	 */
	public static void likeFeed(Context context, NetworkResponseInterface networkResponse, Integer feed_id) {
		Uri.Builder builder = getClientFeedUriBuilder(feed_id);
		builder.appendPath("likes");
		RequestFactory.makeObjectRequest(context, Method.POST, builder.toString(), null, networkResponse, TAG_LIKE_FEED, feed_id, null);
	}

	public static void unlikeFeed(Context context, NetworkResponseInterface networkResponse, Integer feed_id) {
		Uri.Builder builder = getClientFeedUriBuilder(feed_id);
		builder.appendPath("likes");
		RequestFactory.makeObjectRequest(context, Method.DELETE, builder.toString(), null, networkResponse, TAG_UNLIKE_FEED, feed_id, null);
	}
	
	/**
	 * Deletes a feed through makeStringRequest, unlike the other calls in this class, passing
	 * feed_id after the tag.
	 */
	public static void deleteFeed(Context context, NetworkResponseInterface networkResponse, Integer feed_id) {
		Uri.Builder builder = getClientFeedsUriBuilder();
		builder.appendPath(String.valueOf(feed_id));
		RequestFactory.makeStringRequest(context, Method.DELETE, builder.toString(),networkResponse, TAG_DELETE_FEED, feed_id, null, null);
	}

	/**
	 * Lists feeds at feeds/my filtered by user_id; last_id is added first when lastId is above 0,
	 * so lastId 12 and user_id 4 give feeds/my?last_id=12&user_id=4. Both arguments must be
	 * non-null.
	 */
	public static void getFeedsByUserid(Context context, NetworkResponseInterface networkResponse, Integer lastId,Integer user_id) {
		Uri.Builder builder = getClientFeedsUriBuilder();
		builder.appendPath("my");
		if(lastId>0){
			builder.appendQueryParameter("last_id", lastId.toString());
		}
		builder.appendQueryParameter("user_id",user_id.toString());

		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, networkResponse, TAG_GET_FEEDS, lastId, null);
	}
}
