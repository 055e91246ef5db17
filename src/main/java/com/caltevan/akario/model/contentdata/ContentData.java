/*
 * Holds a shared message payload and converts it between JSON and fields. Text passed to the
 * string constructor is parsed as a JSON object when possible and otherwise kept whole as the
 * message. parseJsonData fills id, title, message, preview and mention points; subclasses extend
 * it by calling it first and then reading their own keys. getContentDataMap is the outgoing side,
 * which subclasses also extend. getContentJsonObject and toString both build on it, and only
 * toString adds the mentions array.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.PointModel;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ContentData implements Serializable {

    private static final long serialVersionUID = 1876847731603536116L;

    /**
     * Defaults to TYPE_MESSAGE, so a plain ContentData writes service as MessageShare unless a
     * subclass or caller changes it.
     */
    private ContentType contentType = ContentType.TYPE_MESSAGE;

    /**
     * Holds the mention ranges parsed from the mentions key. parseJsonData appends to this list,
     * and setPointModels replaces its contents.
     */
    private Collection<PointModel> pointModels = new ArrayList<PointModel>();

    protected static final String ID = "id";
    protected static final String TITLE = "title";
    protected static final String MESSAGE = "message";
    protected static final String PREVIEW = "preview";
    protected static final String MENTIONS = "mentions";
    public static final String SERVICE = "service";

    private String id;

    protected String message;
    protected String title;
    private String preview;
    /**
     * Only setPreview updates this, so a preview given through the three-argument constructor
     * leaves it null.
     */
    private String previewMD5 = null;

    public ContentData(String message) {
        super();
        try {
            // A null message throws NullPointerException, and text that is not a JSON object
            // throws JSONException; both fall back to storing the raw text as message. For
            // example, "hello" becomes message "hello", while {"title":"a"} sets title a and
            // leaves message null.
            JSONObject contentObj = new JSONObject(message);
            this.parseJsonData(contentObj);
        } catch (NullPointerException | JSONException ex) {
            this.message = message;
        }
    }

    public ContentData(String title, String message, String preview) {
        super();
        this.title = title;
        this.message = message;
        // The preview is assigned directly rather than through setPreview, so previewMD5 is not
        // computed here.
        this.preview = preview;
    }

    public ContentData(JSONObject contentObj) {
        super();
        this.parseJsonData(contentObj);
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPreview() {
        return this.preview;
    }

    public void setPreview(String preview) {
        // The hash is taken in the same setter that stores the preview, so the two change together
        // whenever this method is used.
        this.previewMD5 = MD5Util.mmd5(preview);
        this.preview = preview;
    }

    public String getPreviewMD5() {
        return this.previewMD5;
    }

    protected void parseJsonData(JSONObject jsonObj) {
        // Each key is read in its own try block, so one unreadable value does not stop the others.
        // Absent keys leave the current field untouched, and a null object changes nothing.
        if (jsonObj != null) {
            try {
                if (jsonObj.has(ID)) {
                    this.id = jsonObj.getString(ID);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(MESSAGE)) {
                    this.message = jsonObj.getString(MESSAGE);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(TITLE)) {
                    this.title = jsonObj.getString(TITLE);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(PREVIEW)) {
                    // Goes through setPreview so previewMD5 follows the parsed preview.
                    this.setPreview(jsonObj.getString(PREVIEW));
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(MENTIONS)) {
                    // The mentions value is read as text and then turned into an array. Each
                    // entry's end index is start plus len, so start 3 and len 5 give a point from
                    // 3 to 8. A malformed entry ends the loop, and the entries added before it are
                    // kept.
                    JSONArray filePointArray = NBSJSONArrayInstrumentation.init(jsonObj.getString(MENTIONS));
                    for (int j = 0; j < filePointArray.length(); j++) {
                        JSONObject pointModelObj = filePointArray.getJSONObject(j);
                        String jid = pointModelObj.getString("jid");
                        int start = pointModelObj.getInt("start");
                        int len = pointModelObj.getInt("len");
                        PointModel pointModel = new PointModel(jid, start, (start + len));
                        pointModels.add(pointModel);
                    }
                }
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
    }

    public JSONObject getContentJsonObject() {
        // Built from the map only, so mention points are not included; toString adds them.
        JSONObject contentObj = new JSONObject(this.getContentDataMap());
        return contentObj;
    }

    protected Map<String, Object> getContentDataMap() {
        // Service is written whenever contentType is set. Message, title and preview are added
        // only when they pass StringUtil.notNull, and the id is not written.
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        if (this.contentType != null) {
            dataMap.put(SERVICE, this.contentType.toString());
        }
        if (StringUtil.notNull(this.message)) {
            dataMap.put(MESSAGE, this.message);
        }
        if (StringUtil.notNull(this.title)) {
            dataMap.put(TITLE, this.title);
        }
        if (StringUtil.notNull(this.preview)) {
            dataMap.put(PREVIEW, this.preview);
        }
        return dataMap;
    }

    public void setPointModels(Collection<PointModel> pointModels) {
        // The incoming items are added to this object's own list rather than the caller's
        // collection being kept. A null argument just clears the list.
        if (this.pointModels == null) {
            this.pointModels = new ArrayList<PointModel>();
        }
        this.pointModels.clear();
        if (pointModels != null) {
            this.pointModels.addAll(pointModels);
        }
    }

    public Collection<PointModel> getPointModels() {
        // Returns the live list, so changes the caller makes also change this object's mentions.
        return pointModels;
    }

    @Override
    public String toString() {
        JSONObject contentJsonObject = new JSONObject(this.getContentDataMap());
        // Mentions are written as an array of objects with jid, start and len keys, the same keys
        // parseJsonData reads back.
        if (pointModels != null && pointModels.size() > 0) {
            JSONArray fileExchangeModelPointsJsonArray = new JSONArray();
            for (PointModel point : pointModels) {
                JSONObject pointJsonObject = new JSONObject();
                try {
                    pointJsonObject.put("jid", point.getBareJIDString());
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
                try {
                    pointJsonObject.put("start", point.getStartIndex());
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
                try {
                    pointJsonObject.put("len", point.getLenghth());
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
                fileExchangeModelPointsJsonArray.put(pointJsonObject);
            }
            try {
                contentJsonObject.put(ContentData.MENTIONS, fileExchangeModelPointsJsonArray);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
            return !(contentJsonObject instanceof JSONObject) ? contentJsonObject.toString() :
                    NBSJSONObjectInstrumentation.toString((JSONObject) contentJsonObject);
        } else {
            return !(contentJsonObject instanceof JSONObject) ? contentJsonObject.toString() :
                    NBSJSONObjectInstrumentation.toString((JSONObject) contentJsonObject);
        }
    }

    /**
     * An empty query matches everything.
     */
    public boolean match(String searchStr) {
        if (!StringUtil.isNull(searchStr)) {
            String searchLowercaseStr = searchStr.toLowerCase(Locale.ENGLISH);
            if (StringUtil.notNull(this.title)) {
                String fileNameLowercaseStr = this.title.toLowerCase(Locale.ENGLISH);
                if (fileNameLowercaseStr.contains(searchLowercaseStr)) {
                    return true;
                }
            }
            if (StringUtil.notNull(this.message)) {
                String messageLowercaseStr = this.message.toLowerCase(Locale.ENGLISH);
                if (messageLowercaseStr.contains(searchLowercaseStr)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public String getId() {
        return id;
    }

    public Integer getIdInt() {
        return StringUtil.convertStringToInt(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId(Integer id) {
        this.id = StringUtil.convertIntToString(id);
    }

    /**
     * Each constant carries the text written as the service value, and toString returns that text
     * rather than the constant name.
     */
    public enum ContentType {
        TYPE_FILE("FileShare"),
        TYPE_MESSAGE("MessageShare"),
        TYPE_LOCATION("LocationShare"),
        TYPE_CONTACT("ContactShare"),
        TYPE_GROUP("GroupShare"),
        TYPE_GROUPCHAT("GroupChatShare"),
        TYPE_COMPANY("CompanyShare"),
        TYPE_PUSH_TO_TALK("PushToTalk"),
        TYPE_GROUPCHAT_EVENT("GroupChatEvent"),
        TYPE_EMAIL("EmailShare"),
        TYPE_VOIP("Voip"),
        TYPE_PRODUCT_TIP("ProductTip"),
        TYPE_ROOM_PRODUCT("room_product"),
        TYPE_CUSTOM_TIP("custom_tip"),
        TYPE_TASK("task"),
        TYPE_APPROVAL("approval"),

        TYPE_SANDBOX_SERVICE_MESSAGE("SandboxServiceMessage"),
        TYPE_PAYMENT_AGENT("PaymentAgent");

        private final String text;

        ContentType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * This is an overload, not an override of Object.equals. It compares the wire text exactly
         * and case-sensitively, so TYPE_FILE.equals("FileShare") is true and "fileshare" is false.
         */
        public boolean equals(String type){
            return text == null ? false : text.equals(type);
        }
    }
}
