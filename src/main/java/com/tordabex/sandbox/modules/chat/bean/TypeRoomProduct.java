/*
 * Holds one property listing as custom chat data. It is a plain bean with a getter and setter for
 * each of its six fields. Its constructor tags each new instance with the product custom type in
 * the inherited service field.
 */
package com.tordabex.sandbox.modules.chat.bean;

/**
 * 房源信息的自定义数据. The web page hands it over as JSON (openCustomerService); the keys are the
 * field names, the same ones the XMPP product tip (ProductTipData) uses.
 */
public class TypeRoomProduct extends TypeBeanJson {
    /**
     * Key names for four of the fields, each string equal to its field's name; buildingId and tag
     * have no constant here.
     */
    public static final String NAME = "name";
    public static final String PRICE = "price";
    public static final String PREVIEW = "preview";
    public static final String URL = "url";

    private String name;
    private String price;
    private String preview;
    private String url;
    private String buildingId;
    private String tag;

    public TypeRoomProduct() {
        super();
        // Assigned after super() so the product type overwrites any value the parent constructor
        // left in service.
        this.service = CUSTOM_TYPE_PRODUCT;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
