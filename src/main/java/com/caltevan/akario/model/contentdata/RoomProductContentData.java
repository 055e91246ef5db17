/*
 * Holds a product item for a room (name, price, link, preview image and building id) on top of the
 * shared ContentData fields, and tags itself with the room-product content type. parseJsonData
 * reads these fields from JSON, and getContentDataMap writes them back under the same keys.
 * Because the parse and write keys match, a parsed object can be written back out and read again.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.utils.json.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 商品信息
 */

public class RoomProductContentData extends ContentData {
    public static final String PRICE = "price";
    public static final String NAME = "name";
    public static final String PREVIEW = "preview";
    public static final String URL = "url";
    public static final String BUILDINGID = "buildingId";
    /**
     * getPreview and setPreview below override the parent's and use this field, so callers get the
     * product preview and not whatever preview the parent stores.
     */
    private String preview;
    private String price;
    private String url;
    private String name;
    private int buildingId;

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getPreview() {
        return preview;
    }

    @Override
    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) {
        super.parseJsonData(jsonObject);
        if (jsonObject != null) {
            // Each key is copied only when present, so a missing key leaves the field as it was
            // (null, or 0 for buildingId) instead of clearing it.
            if (jsonObject.has(PREVIEW))
                preview = JsonUtils.getString(jsonObject, PREVIEW);
            if (jsonObject.has(NAME))
                name = JsonUtils.getString(jsonObject, NAME);
            if (jsonObject.has(PRICE))
                price = JsonUtils.getString(jsonObject, PRICE);
            if (jsonObject.has(URL))
                url = JsonUtils.getString(jsonObject, URL);
            if (jsonObject.has(BUILDINGID))
                buildingId = JsonUtils.getInt(jsonObject, BUILDINGID);
        }

    }

    @Override
    protected Map<String, Object> getContentDataMap() {
        // The parent's map comes first, then these five keys are added. They are written even when
        // null, and buildingId is written as 0 when it was never set.
        Map<String, Object> contentMap = super.getContentDataMap();
        contentMap.put(PREVIEW, preview);
        contentMap.put(NAME, name);
        contentMap.put(PRICE, price);
        contentMap.put(URL, url);
        contentMap.put(BUILDINGID, buildingId);
        return contentMap;
    }

    public RoomProductContentData(String contentData) {
        super(contentData);
        // The content type is assigned after the super call, so this type is the last one set
        // during construction.
        setContentType(ContentType.TYPE_ROOM_PRODUCT);
    }

    public RoomProductContentData(JSONObject jsonObject) {
        super(jsonObject);
        setContentType(ContentType.TYPE_ROOM_PRODUCT);
    }

    /**
     * title, message and preview go to the parent, while productPreview is stored in this class's
     * preview field. getPreview therefore returns productPreview, not the preview argument.
     */
    public RoomProductContentData(String title, String message, String preview, int buildingId, String name, String productPreview, String price, String url) {
        super(title, message, preview);
        this.buildingId = buildingId;
        this.name = name;
        this.preview = productPreview;
        this.price = price;
        this.url = url;
        setContentType(ContentType.TYPE_ROOM_PRODUCT);
    }

}
