/*
 * Turns news JSON into NewsModel objects: parseNewsList walks an array and hands each element to
 * parseNews, which sets the scalar fields and then passes the nested attachments array to
 * parseNewsAttachments and parseNewsAttachment. Each level returns an object rather than null. A
 * null array therefore gives an empty list, and a null element still adds a NewsModel with its
 * fields left at their defaults. The methods are static and share only the key constants, so they
 * can be called in any order.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.NewsAttachmentModel;
import com.caltevan.models.NewsModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsParser extends BaseParser {

    private static String VISBLE = "visible";
    private static String NEWS_ID = "news_id";
    private static String ATTACHMENTS = "attachments";

    public static List<NewsModel> parseNewsList(JSONArray newsArray) {
        List<NewsModel> newsList = new ArrayList<NewsModel>();
        if (newsArray != null) {
            // One model is added per index, so the result has the same length and order as the
            // array; for example, 3 elements give 3 models.
            for (int i = 0; i < newsArray.length(); i++) {
                JSONObject newsObject = JsonUtils.getJSONObjectFromArray(i, newsArray);
                newsList.add(parseNews(newsObject));
            }
        }
        return newsList;
    }

    public static NewsModel parseNews(JSONObject newsObject) {
        NewsModel newsModel = new NewsModel();
        // A null object is not skipped: the new model is returned with nothing set, so callers get
        // a non-null NewsModel.
        if (newsObject != null) {
            newsModel.setId(JsonUtils.getInt(newsObject, "id"));
            newsModel.setTitle(JsonUtils.getString(newsObject, "title"));
            newsModel.setDescription(JsonUtils.getString(newsObject, "description"));
            newsModel.setContent(JsonUtils.getString(newsObject, "content"));
            newsModel.setVisible(JsonUtils.getBoolean(newsObject, VISBLE));
            newsModel.setCreation_date(JsonUtils.getString(newsObject, "creation_date"));
            newsModel.setModification_date(JsonUtils.getString(newsObject, "modification_date"));
            // If the attachments lookup gives null, parseNewsAttachments stores an empty list
            // rather than null.
            newsModel.setAttachmends(parseNewsAttachments(JsonUtils.getJsonArray(newsObject, ATTACHMENTS)));
        }
        return newsModel;
    }

    private static List<NewsAttachmentModel> parseNewsAttachments(JSONArray attachments) {
        List<NewsAttachmentModel> attachmentsList = new ArrayList<NewsAttachmentModel>();
        if (attachments != null) {
            for (int i = 0; i < attachments.length(); i++) {
                JSONObject attachmentObject = JsonUtils.getJSONObjectFromArray(i, attachments);
                attachmentsList.add(parseNewsAttachment(attachmentObject));
            }
        }
        return attachmentsList;
    }

    /**
     * Like parseNews, this returns a model holding only defaults when the element is null, so the
     * attachment list keeps one entry per array slot.
     */
    private static NewsAttachmentModel parseNewsAttachment(JSONObject jsonObject) {
        NewsAttachmentModel newsAttachment = new NewsAttachmentModel();
        if (jsonObject != null) {
            newsAttachment.setNews_id(JsonUtils.getInt(jsonObject, NEWS_ID));
            newsAttachment.setId(JsonUtils.getInt(jsonObject, "id"));
            newsAttachment.setFilename(JsonUtils.getString(jsonObject, "filename"));
            newsAttachment.setContent(JsonUtils.getString(jsonObject, "content"));
            newsAttachment.setPreview(JsonUtils.getString(jsonObject, "preview"));
            newsAttachment.setAttachment_type(JsonUtils.getString(jsonObject, "attachment_type"));
            newsAttachment.setSize(JsonUtils.getInt(jsonObject, "size"));
        }
        return newsAttachment;
    }

}
