/*
 * Payment message payload, tagged with the PaymentAgent service in its constructor and holding
 * status, owner id, URL and price as strings.
 */
package com.tordabex.sandbox.modules.chat.bean;

/**
 * 支付的自定义数据
 */
public class TypePaymentAgent extends TypeBeanJson {
    /**
     * The key constants match the field names, which Gson uses as map keys in getHashMapValue;
     * owner_id has no constant.
     */
    public static final String PAY_STATUS = "pay_status";
    public static final String URL = "url";
    public static final String PRICE = "price";

    private String pay_status;
    private String owner_id;
    private String url;
    private String price;

    public TypePaymentAgent() {
        super();
        this.service = CUSTOM_TYPE_PAYMENTAGENT;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
