/*
 * Base for the custom payloads attached to chat messages. Each subclass sets the service field in
 * its constructor to one of the CUSTOM_TYPE constants, and getHashMapValue flattens the object
 * into a string map by a Gson round trip.
 */
package com.tordabex.sandbox.modules.chat.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class TypeBeanJson implements Serializable {

    protected String service;

    public static final String CUSTOM_TYPE_IMAGE = "image";//发送图片
    public static final String CUSTOM_TYPE_SANDBOX_SERVICE_CONTENT= "sandbox_serivce_content";//服务咨询
    public static final String CUSTOM_TYPE_PRODUCT = "room_product";//发送房源信息
    public static final String CUSTOM_TYPE_PRODUCT_LOCAL_TIP = "ProductTip";//发送房源信息到服务器
    public static final String CUSTOM_TYPE_PAYMENTAGENT = "PaymentAgent";//支付


    public static final String PARAM_CUSTOM_TYPE_SERVICE = "service";

    public TypeBeanJson() {
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * 获得map
     */
    public Map<String, String> getHashMapValue() {
        Gson gson = new Gson();
        // gson is always a Gson here, so both conversions go through NBSGsonInstrumentation. Gson
        // skips static fields and, by default, null ones, so a TypeCustomImage with only url set
        // yields the keys service and url.
        String json = !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson((Gson) gson, this);
        Map<String, String> map = (Map) (!(gson instanceof Gson) ? gson.fromJson(json, HashMap.class) : NBSGsonInstrumentation.fromJson((Gson) gson, json, HashMap.class));
        return map;
    }

}
