/*
 * Carries a shared file's metadata on top of the base content fields, and every constructor fixes
 * the content type to TYPE_FILE. The field-based constructors pass title, message and preview to
 * ContentData and assign the rest directly. The JSON constructor lets ContentData's constructor
 * call the overridden parseJsonData, which reads the base keys first and then the file keys.
 * getContentDataMap extends the parent map with the file keys for output.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileContentData extends ContentData {

    private static final long serialVersionUID = -5073795372310969263L;

    /**
     * These key names are shared by parseJsonData and getContentDataMap, so changing one here
     * keeps reading and writing in step.
     */
    private static final String URL = "url";
    private static final String TYPE = "type";
    private static final String SESSION_REQUIRED = "session_required";
    private static final String FILE_ID = "fileid";
    private static final String FILE_NAME = "filename";
    private static final String SIZE = "size";
    private static final String DURATION = "duration";
    private static final String CHECKSUM = "checksum";
    private static final String CHECKSUM_TYPE = "checksum_type";
    private static final String DESCRIPTION = "description";

    private String url;
    private String type;
    /**
     * No initializer, since one would run after the super constructor and reset a parsed
     * session_required; the JSON constructor defaults it to false when absent.
     */
    private Boolean session_required;
    private String fileid;
    private String filename;
    /**
     * Size and duration are stored as received, possibly negative; only their getters clamp them
     * to zero.
     */
    private int size;
    private int duration;
    private String checksum;
    private String checksum_type;
    private String description;

    public FileContentData(String title,
                           String message,
                           String previewURL,
                           String url,
                           String type,
                           boolean session_required,
                           String fileid,
                           String filename,
                           int size,
                           int duration,
                           String checksum,
                           String checksum_type,
                           String description) {
        // Uses the three-argument parent constructor, so the preview URL is stored without
        // computing previewMD5.
        super(title, message, previewURL);
        this.setContentType(ContentType.TYPE_FILE);
        this.url = url;
        this.type = type;
        this.session_required = session_required;
        this.fileid = fileid;
        this.filename = filename;
        this.size = size;
        this.duration = duration;
        this.checksum = checksum;
        this.checksum_type = checksum_type;
        this.description = description;
    }

    public FileContentData(JSONObject jsonData) {
        // The parent constructor runs parseJsonData before the content type is set and before
        // session_required is defaulted below.
        super(jsonData);
        this.setContentType(ContentType.TYPE_FILE);
        if (this.session_required == null) {
            this.session_required = false;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Can be null only after setSession_required(null), since both the JSON and the field
     * constructors leave a non-null value.
     */
    public Boolean getSessionRequired() {
        return session_required;
    }

    public void setSession_required(Boolean session_required) {
        this.session_required = session_required;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Get file size.
     * @return the size, never below 0.
     * */
    public int getSize() {
        return Math.max(this.size, 0);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDuration() {
        // Clamps a negative stored duration to 0, so -5 reads as 0 while 30 stays 30.
        return Math.max(this.duration, 0);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getChecksum_type() {
        return checksum_type;
    }

    public void setChecksum_type(String checksum_type) {
        this.checksum_type = checksum_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FileContentData(Integer id,
                           String title,
                           String message,
                           String previewURL,
                           String url,
                           String type,
                           boolean session_required,
                           String fileid,
                           String filename,
                           int size,
                           int duration,
                           String checksum,
                           String checksum_type,
                           String description) {
        // Delegates all fields, then converts the Integer id to a string through
        // StringUtil.convertIntToString.
        this(title,message,previewURL,url,type,session_required,fileid,filename,size,duration,checksum,checksum_type,description);
        this.setId(id);
    }

    @Override
    protected void parseJsonData(JSONObject jsonObj) {
        // Base keys are parsed first, so title, message, preview and mentions are set before the
        // file keys. Each file key has its own try block, so one bad value skips only that field.
        super.parseJsonData(jsonObj);
        if (jsonObj != null) {
            try {
                if (jsonObj.has(URL)) {
                    this.url = jsonObj.getString(URL);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(TYPE)) {
                    this.type = jsonObj.getString(TYPE);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(SESSION_REQUIRED)) {
                    // getBoolean accepts a boolean or the strings true and false. Anything else
                    // leaves session_required unchanged, and the JSON constructor then turns a
                    // remaining null into false.
                    this.session_required = jsonObj.getBoolean(SESSION_REQUIRED);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(FILE_ID)) {
                    this.fileid = jsonObj.getString(FILE_ID);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(FILE_NAME)) {
                    this.filename = jsonObj.getString(FILE_NAME);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(SIZE)) {
                    // Unlike the string keys, an absent size resets to 0. getInt accepts numbers
                    // and numeric strings, so 12.9 or "12" both give 12; a non-numeric value
                    // throws and keeps the previous size.
                    this.size = jsonObj.getInt(SIZE);
                }else{
                    this.size = 0;
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(DURATION)) {
                    // Follows the same rule as size: a missing duration resets to 0, and an
                    // unreadable one keeps the old value.
                    this.duration = jsonObj.getInt(DURATION);
                }else{
                    this.duration = 0;
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(CHECKSUM)) {
                    this.checksum = jsonObj.getString(CHECKSUM);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(CHECKSUM_TYPE)) {
                    this.checksum_type = jsonObj.getString(CHECKSUM_TYPE);
                }
            } catch (JSONException e) {
            }
            try {
                if (jsonObj.has(DESCRIPTION)) {
                    this.description = jsonObj.getString(DESCRIPTION);
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    protected Map<String, Object> getContentDataMap() {
        Map<String, Object> dataMap = super.getContentDataMap();
        if (StringUtil.notNull(this.url)) {
            dataMap.put(URL, this.url);
        }
        if (StringUtil.notNull(this.type)) {
            dataMap.put(TYPE, this.type);
        }
        // Written every time, unlike the string keys, which are skipped when they fail
        // StringUtil.notNull.
        dataMap.put(SESSION_REQUIRED, this.session_required);
        if (StringUtil.notNull(this.fileid)) {
            dataMap.put(FILE_ID, this.fileid);
        }
        if (StringUtil.notNull(this.filename)) {
            dataMap.put(FILE_NAME, this.filename);
        }
        // Size and duration are written unclamped, so a negative stored value goes out as it is
        // even though the getters report 0.
        dataMap.put(SIZE, this.size);
        dataMap.put(DURATION, this.duration);
        if (StringUtil.notNull(this.checksum)) {
            dataMap.put(CHECKSUM, this.checksum);
        }
        if (StringUtil.notNull(this.checksum_type)) {
            dataMap.put(CHECKSUM_TYPE, this.checksum_type);
        }
        if (StringUtil.notNull(this.description)) {
            dataMap.put(DESCRIPTION, this.description);
        }
        return dataMap;
    }
}
