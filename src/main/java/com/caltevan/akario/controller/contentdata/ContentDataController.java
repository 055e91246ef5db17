/*
 * Turns raw chat payload strings into ContentData objects and opens tapped content in other apps.
 * A payload that parses as a JSON object is classified by its "service" field in getContentType,
 * then handed to the matching ContentData subclass in the private createContentData. Anything
 * unparseable becomes a plain ContentData holding the raw text. checkIsJsonString decides whether
 * message text is stored as JSON or as plain text. openContentData sends push-to-talk, file and
 * location content to MediaController or to an ACTION_VIEW intent.
 */
package com.caltevan.akario.controller.contentdata;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.MediaController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.PointModel;
import com.caltevan.akario.model.contentdata.CompanyContentData;
import com.caltevan.akario.model.contentdata.ContactContentData;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.GroupChatContentData;
import com.caltevan.akario.model.contentdata.GroupChatEventData;
import com.caltevan.akario.model.contentdata.GroupContentData;
import com.caltevan.akario.model.contentdata.LocationContentData;
import com.caltevan.akario.model.contentdata.PaymentAgentContentData;
import com.caltevan.akario.model.contentdata.ProductTipData;
import com.caltevan.akario.model.contentdata.PushToTalkContentData;
import com.caltevan.akario.model.contentdata.RoomProductContentData;
import com.caltevan.akario.model.contentdata.SandboxServiceMessageContentData;
import com.caltevan.akario.model.contentdata.TipContentData;
import com.caltevan.utils.StringUtil;

import java.io.File;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentDataController {

    public static ContentData createContentData(String contentData, Collection<PointModel> pointModels, String messageType) {
        ContentData mContentData;
        try {
            // The catch takes every Exception, not only JSON errors, so a failure inside any
            // content subclass constructor also lands in the plain-text fallback.
            mContentData = createContentData(new JSONObject(contentData),messageType);
        } catch (Exception e) {
            // Point models are attached only on this fallback path; a payload that parses as JSON
            // does not receive the ones passed in.
            mContentData = new ContentData(contentData);
            if (pointModels != null && pointModels.size() > 0) {
                mContentData.setPointModels(pointModels);
            }
        }

        return mContentData;
    }

    public static ContentData createMessageContentData(String text, Collection<PointModel> pointModels) {
        ContentData contentData;
        boolean isJsonMessage = checkIsJsonString(text);
        // Text that parses as a JSON array or object goes into the middle argument of the
        // three-argument constructor, the same form createContentData uses for unknown service
        // types. Other text uses the single-argument constructor.
        if(isJsonMessage){
            contentData = new ContentData(null,text,null);
        }else {
            contentData = new ContentData(text);
        }
        // A null or empty collection leaves the content's point models as the constructor set
        // them.
        if(pointModels != null && pointModels.size() > 0){
            contentData.setPointModels(pointModels);
        }
        return contentData;
    }

    public static boolean checkIsJsonString(String text) {
        // Both parsers always run. Worked cases: "[1,2]" passes only the array check, '{"a":1}'
        // passes only the object check, and "hello" fails both, so the result is false.
        boolean isJsonArr = checkStringIsJsonArr(text);

        boolean isJsonObject = checkStringIsJsonObject(text);

        return isJsonArr || isJsonObject;
    }

    private static boolean checkStringIsJsonObject(String text) {
        boolean isJson = false;

        try {
            // Only a JSONException counts as failure; the parsed object itself is discarded.
            JSONObject jsonObject = new JSONObject(text);
            isJson = true;
        } catch (JSONException e) {
        }

        return isJson;

    }

    private static boolean checkStringIsJsonArr(String text) {
        boolean isJson = false;
        try {
            JSONArray jsonArray = new JSONArray(text);
            isJson = true;
        } catch (JSONException e) {

        }
        return isJson;
    }

    private static ContentData createContentData(JSONObject contentData,String messageType) {
        // A null type, from a missing or unmatched "service" field, falls through every branch to
        // the raw-JSON fallback at the end.
        ContentData.ContentType contentType = getContentType(contentData);
        ContentData mContentData;
        if (ContentData.ContentType.TYPE_FILE.equals(contentType)) {
            mContentData = new FileContentData(contentData);
        } else if (ContentData.ContentType.TYPE_LOCATION.equals(contentType)) {
            mContentData = new LocationContentData(contentData);
        } else if (ContentData.ContentType.TYPE_CONTACT.equals(contentType)) {
            mContentData = new ContactContentData(contentData);
        } else if (ContentData.ContentType.TYPE_GROUP.equals(contentType)) {
            mContentData = new GroupContentData(contentData);
        } else if (ContentData.ContentType.TYPE_GROUPCHAT.equals(contentType)) {
            mContentData = new GroupChatContentData(contentData);
        } else if (ContentData.ContentType.TYPE_COMPANY.equals(contentType)) {
            mContentData = new CompanyContentData(contentData);
        }else if (ContentData.ContentType.TYPE_PUSH_TO_TALK.equals(contentType)){
            mContentData = new PushToTalkContentData(contentData);
        } else if(("event".equals(messageType) || "guestchat".equals(messageType))
                && ContentData.ContentType.TYPE_GROUPCHAT_EVENT.equals(contentType)){
            mContentData = new GroupChatEventData(contentData);
        } else if(ContentData.ContentType.TYPE_MESSAGE.equals(contentType)){
            mContentData = new ContentData(contentData);
        } else if(ContentData.ContentType.TYPE_PRODUCT_TIP.equals(contentType)){
            mContentData = new ProductTipData(contentData);
        } else if(ContentData.ContentType.TYPE_ROOM_PRODUCT.equals(contentType)){
            mContentData = new RoomProductContentData(contentData);
        } else if(ContentData.ContentType.TYPE_CUSTOM_TIP.equals(contentType)){
            mContentData = new TipContentData(contentData);
        } else if(ContentData.ContentType.TYPE_PAYMENT_AGENT.equals(contentType)){
            mContentData = new PaymentAgentContentData(contentData);
        }else if(ContentData.ContentType.TYPE_SANDBOX_SERVICE_MESSAGE.equals(contentType)){
            mContentData = new SandboxServiceMessageContentData(contentData);
        }else {
            mContentData = new ContentData(null,contentData.toString(),null);
        }

        return mContentData;
    }

    private static ContentData.ContentType getContentType(JSONObject contentData) {

        ContentData.ContentType contentType = null;

        if (contentData != null) {
            String type = null;
            try {
                // getString throws when the key is absent, and the method then returns null at
                // once.
                type = contentData.getString("service");
            } catch (JSONException e) {
                return contentType;
            }
            if (!StringUtil.isNull(type)) {
                // The checks run in order and the first constant equal to the field wins; a value
                // matching none leaves the result null.
                if (ContentData.ContentType.TYPE_FILE.equals(type)) {
                    contentType = ContentData.ContentType.TYPE_FILE;
                } else if (ContentData.ContentType.TYPE_MESSAGE.equals(type)) {
                    contentType = ContentData.ContentType.TYPE_MESSAGE;
                } else if (ContentData.ContentType.TYPE_LOCATION.equals(type)) {
                    contentType = ContentData.ContentType.TYPE_LOCATION;
                } else if (ContentData.ContentType.TYPE_CONTACT.equals(type)) {
                    contentType = ContentData.ContentType.TYPE_CONTACT;
                } else if (ContentData.ContentType.TYPE_GROUP.equals(type)) {
                    contentType = ContentData.ContentType.TYPE_GROUP;
                } else if (ContentData.ContentType.TYPE_COMPANY.equals(type)) {
                    contentType = ContentData.ContentType.TYPE_COMPANY;
                } else if (ContentData.ContentType.TYPE_GROUPCHAT.equals(type)){
                    contentType = ContentData.ContentType.TYPE_GROUPCHAT;
                } else if (ContentData.ContentType.TYPE_PUSH_TO_TALK.equals(type)){
                    contentType = ContentData.ContentType.TYPE_PUSH_TO_TALK;
                } else if (ContentData.ContentType.TYPE_GROUPCHAT_EVENT.equals(type)){
                    contentType = ContentData.ContentType.TYPE_GROUPCHAT_EVENT;
                }else if (ContentData.ContentType.TYPE_EMAIL.equals(type)){
                    contentType = ContentData.ContentType.TYPE_EMAIL;
                }else if (ContentData.ContentType.TYPE_VOIP.equals(type)){
                    contentType = ContentData.ContentType.TYPE_VOIP;
                }else if (ContentData.ContentType.TYPE_MESSAGE.equals(type)){
                    contentType = ContentData.ContentType.TYPE_MESSAGE;
                }else if (ContentData.ContentType.TYPE_PRODUCT_TIP.equals(type)){
                    contentType = ContentData.ContentType.TYPE_PRODUCT_TIP;
                }else if (ContentData.ContentType.TYPE_ROOM_PRODUCT.equals(type)){
                    contentType = ContentData.ContentType.TYPE_ROOM_PRODUCT;
                }else if (ContentData.ContentType.TYPE_CUSTOM_TIP.equals(type)){
                    contentType = ContentData.ContentType.TYPE_CUSTOM_TIP;
                }else if (ContentData.ContentType.TYPE_PAYMENT_AGENT.equals(type)){
                    contentType = ContentData.ContentType.TYPE_PAYMENT_AGENT;
                }else if(ContentData.ContentType.TYPE_SANDBOX_SERVICE_MESSAGE.equals(type)){
                    contentType = ContentData.ContentType.TYPE_SANDBOX_SERVICE_MESSAGE;
                }
            }

        }

        return contentType;
    }

    /**
     * Opens tapped chat content: plays a voice message, shows a file (the local copy, else its
     * download link) or a location in the apps that handle them. Other content does nothing.
     */
    public static void openContentData(Context context, ContentData contentData, FileModel fileModel) {
        // A missing context or missing content makes the call a no-op.
        if (context == null || contentData == null) {
            return;
        }
        Intent intent = null;
        if (contentData instanceof PushToTalkContentData) {
            // MediaController handles push-to-talk entirely; the intent stays null, so nothing
            // else is started.
            MediaController.openPushToTalk(fileModel, contentData, context);
        } else if (contentData instanceof FileContentData) {
            // A null FileModel is allowed: the path and MIME type both become null, which forces
            // the download-link route.
            String path = fileModel == null ? null : fileModel.getFilePath();
            String type = fileModel == null ? null : fileModel.getMediaType();
            // The local copy wins only when the path is set and the file still exists on disk;
            // otherwise the download link is tried.
            if (StringUtil.notNull(path) && new File(path).exists()) {
                intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type);
            } else {
                // The FileModel's download URL is preferred, and the content's own URL is the
                // fallback. With neither set, no intent is built and the tap does nothing.
                String url = fileModel != null && StringUtil.notNull(fileModel.getDownloadUrl())
                        ? fileModel.getDownloadUrl() : ((FileContentData) contentData).getUrl();
                if (StringUtil.notNull(url)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
            }
        } else if (contentData instanceof LocationContentData) {
            LocationContentData location = (LocationContentData) contentData;
            // Example: latitude 1.5 and longitude 2.5 give geo:1.5,2.5?q=1.5,2.5, so the point
            // serves both as the geo position and as the q query.
            String point = location.getLatitude() + "," + location.getLongitude();
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        }
        if (intent != null) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context, such
                // as the application context.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                XMPPServiceController.printStackTrace(e);
            } catch (FileUriExposedException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
    }

    /** As above; the flag of the older chat screens makes no difference. */
    public static void openContentData(Context context, ContentData contentData, FileModel fileModel, boolean fromChat) {
        openContentData(context, contentData, fileModel);
    }
}
