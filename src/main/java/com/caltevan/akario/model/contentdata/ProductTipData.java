/*
 * Product tip message content: preview, name, price, URL, building id, service name and tag. The
 * three constructors set the product-tip content type after the superclass constructor runs;
 * parseJsonData copies each present key through JsonUtils, and getContentDataMap writes every
 * field back under the same key names.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.utils.json.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public class ProductTipData extends ContentData {
    public static final String PRICE = "price";
    public static final String URL = "url";
    public static final String PREVIEW = "preview";
    public static final String NAME = "name";
    public static final String BUILDINGID = "buildingId";
    public static final String REAL_SERVICE = "real_service";
    public static final String TAG = "tag";
    private String price;
    private String url;
    private String name;
    private String preview;
    private String tag;
    private String realService;
    /**
     * An int, so it is 0 until a "buildingId" key is read or a value is set.
     */
    private int buildingId;

    public String getRealService() {
        return realService;
    }

    public void setRealService(String realService) {
        this.realService = realService;
    }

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


    /**
     * The preview is held in this class's own field, so these overrides read and write it here
     * instead of delegating to the superclass.
     */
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ProductTipData(String contentData) {
        super(contentData);
        setContentType(ContentType.TYPE_PRODUCT_TIP);
    }

    public ProductTipData(JSONObject contentData) {
        super(contentData);
        setContentType(ContentType.TYPE_PRODUCT_TIP);
    }

    public ProductTipData(String title, String message, String preview) {
        super(title, message, preview);
        setContentType(ContentType.TYPE_PRODUCT_TIP);
    }

    @Override
    protected void parseJsonData(JSONObject contentData) {
        // The superclass parses first; afterwards the "preview" key sets this class's own preview
        // field, and fields whose keys are missing keep their current values.
        super.parseJsonData(contentData);
        if (contentData != null) {
            if (contentData.has(PREVIEW))
                preview = JsonUtils.getString(contentData, PREVIEW);
            if (contentData.has(NAME))
                name = JsonUtils.getString(contentData, NAME);
            if (contentData.has(PRICE))
                price = JsonUtils.getString(contentData, PRICE);
            if (contentData.has(URL))
                url = JsonUtils.getString(contentData, URL);
            // Read through JsonUtils.getInt; without the key, buildingId keeps its value, 0 on a
            // new object.
            if (contentData.has(BUILDINGID))
                buildingId = JsonUtils.getInt(contentData, BUILDINGID);
            if (contentData.has(REAL_SERVICE))
                realService = JsonUtils.getString(contentData, REAL_SERVICE);
            if (contentData.has(TAG))
                tag = JsonUtils.getString(contentData, TAG);
        }
    }


    @Override
    protected Map<String, Object> getContentDataMap() {
        Map<String, Object> result = super.getContentDataMap();
        // All seven keys are always written, null strings included, with buildingId as a boxed
        // Integer; putting "preview" after the superclass map replaces any "preview" value that
        // map already held.
        result.put(PREVIEW, preview);
        result.put(NAME, name);
        result.put(PRICE, price);
        result.put(URL, url);
        result.put(BUILDINGID, buildingId);
        result.put(REAL_SERVICE, realService);
        result.put(TAG, tag);
        return result;
    }


}
