/*
 * Image message payload: the constructor tags service as image, and url holds the image address
 * under the URL key.
 */
package com.tordabex.sandbox.modules.chat.bean;

/**
 * 发送图片的自定义数据
 */
public class TypeCustomImage extends TypeBeanJson {
    //图片返回URL key
    public static final String URL = "url";
    private String url;

    public TypeCustomImage() {
        super();
        this.service = CUSTOM_TYPE_IMAGE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
