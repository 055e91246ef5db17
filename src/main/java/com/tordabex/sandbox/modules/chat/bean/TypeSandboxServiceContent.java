/*
 * Holds one service-account push (url, cover image and title) as custom chat data, tagged with the
 * service-content type when it is constructed.
 */
package com.tordabex.sandbox.modules.chat.bean;

/**
 * 服务号推送的自定义数据: a titled link with a cover image, kept in the "service" conversation.
 */
public class TypeSandboxServiceContent extends TypeBeanJson {
    /**
     * Key names, each equal to the field it names.
     */
    public static final String URL = "url";
    public static final String COVER = "cover";
    public static final String TITLE = "title";

    private String url;
    private String cover;
    private String title;

    public TypeSandboxServiceContent() {
        super();
        // Set after super() so this type replaces whatever the parent constructor stored.
        this.service = CUSTOM_TYPE_SANDBOX_SERVICE_CONTENT;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
