/*
 * Payment-agent message content with a price, a URL and a paid flag. Each constructor sets the
 * payment-agent content type after the superclass constructor runs; parseJsonData fills the fields
 * from their keys and getContentDataMap writes them back under the same names.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.utils.json.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public class PaymentAgentContentData extends ContentData {
    public static final String PRICE = "price";
    public static final String URL = "url";
    public static final String PAY_STATUS = "pay_status";
    /**
     * The price is kept as text, not as a number.
     */
    private String price;
    private String url;
    private boolean payStatus;


    public PaymentAgentContentData(String title, String message, String preview) {
        super(title, message, preview);
        setContentType(ContentType.TYPE_PAYMENT_AGENT);
    }

    public PaymentAgentContentData(String contentData) {
        super(contentData);
        setContentType(ContentType.TYPE_PAYMENT_AGENT);
    }

    public PaymentAgentContentData(JSONObject contentData) {
        super(contentData);
        setContentType(ContentType.TYPE_PAYMENT_AGENT);
    }

    public boolean isPayStatus() {
        return payStatus;
    }

    public void setPayStatus(boolean payStatus) {
        this.payStatus = payStatus;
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

    @Override
    protected void parseJsonData(JSONObject contentData) {
        super.parseJsonData(contentData);
        if (contentData != null) {
            // Each field changes only when its key is present; reading goes through the JsonUtils
            // helpers, and no JSONException is caught here.
            if (contentData.has(PRICE))
                price = JsonUtils.getString(contentData, PRICE);
            if (contentData.has(URL))
                url = JsonUtils.getString(contentData, URL);
            if (contentData.has(PAY_STATUS))
                payStatus = JsonUtils.getBoolean(contentData, PAY_STATUS);

        }
    }


    @Override
    protected Map<String, Object> getContentDataMap() {
        Map<String, Object> result = super.getContentDataMap();
        // All three keys are always written, so an unset price or url goes in as null and
        // payStatus as false.
        result.put(PRICE, price);
        result.put(URL, url);
        result.put(PAY_STATUS, payStatus);
        return result;
    }

}
