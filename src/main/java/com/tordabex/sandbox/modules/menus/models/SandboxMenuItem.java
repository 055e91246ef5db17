/*
 * Serializable menu entry: a key and type enum, display strings, a notification count, link, web
 * and festival info, and an optional list of child entries. The string constructor and the name
 * setters turn text into enums and fall back to unknown. The enum constructor and plain setters
 * store values as given. Menu view models compare entries by key or by key name.
 */
package com.tordabex.sandbox.modules.menus.models;

import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemType;

import java.io.Serializable;
import java.util.List;

public class SandboxMenuItem implements Serializable{

    private String tag;

    private FestivalInfo festivalInfo;

    private String additionTip;

    /**
     * Holds its own key, type and WebInfo, separate from this item's fields; nothing here keeps
     * the two in step.
     */
    private LinkInfo link;

    private SandboxMenuItemKey key;

    private SandboxMenuItemType type;

    private String name;

    private String icon_url;

    private String status;

    /**
     * A plain int with no bounds check, so zero or negative values are stored as given.
     */
    private int notificationCount;

    private WebInfo webInfo;

    private String title;

    private String image_url;

    private String subtitle;

    /**
     * Children of this entry; each child can hold its own list, so entries can form a tree.
     */
    private List<SandboxMenuItem> sandboxMenuItems;

    public SandboxMenuItem(){}

    /**
     * Goes through setKeyName and setTypeName, so neither enum ends up null: a null or
     * unrecognized string becomes unknown.
     */
    public SandboxMenuItem(final String key, final String type, final String name, final String icon_url, final String status, final int notificationCount) {

        this.setKeyName(key);

        this.setTypeName(type);

        this.name = name;

        this.icon_url = icon_url;

        this.status = status;

        this.notificationCount = notificationCount;
    }

    /**
     * Stores both enums as passed, so a null key or type stays null here, unlike with the string
     * constructor.
     */
    public SandboxMenuItem(final SandboxMenuItemKey key, final SandboxMenuItemType type, final String name, final String icon_url, final String status, final int notificationCount) {

        this.setKey(key);

        this.type = type;

        this.name = name;

        this.icon_url = icon_url;

        this.status = status;

        this.notificationCount = notificationCount;
    }

    public LinkInfo getLink() {
        return link;
    }

    public void setLink(LinkInfo link) {
        this.link = link;
    }

    public SandboxMenuItemKey getKey() {
        return key;
    }

    public void setKey(SandboxMenuItemKey key) {
        this.key = key;
    }

    /**
     * Returns null only when key is null, which the string paths never leave. Key-name equality in
     * the view models treats two such nulls as equal.
     */
    public String getKeyName() {

        return key == null ? null : key.name();
    }

    /**
     * valueOf is case sensitive and throws on null or on no match; both cases are caught. For
     * example, two items built from different unmatched strings both get unknown, so their key
     * names match.
     */
    public void setKeyName(final String keyName){

        try {
            this.key = SandboxMenuItemKey.valueOf(keyName);
        } catch (Exception exception) {
            this.key = SandboxMenuItemKey.unknown;
        }
    }

    public String getTypeName(){

        // A null type yields the unknown name taken from the key enum rather than from the type
        // enum.
        return type == null ? SandboxMenuItemKey.unknown.name() : type.name();
    }

    public void setTypeName(final String typeName){

        try {
            this.type = SandboxMenuItemType.valueOf(typeName);
        } catch (Exception exception) {
            this.type = SandboxMenuItemType.unknown;
        }
    }

    public SandboxMenuItemType getType() {
        return type;
    }

    public void setType(SandboxMenuItemType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public WebInfo getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(WebInfo webInfo) {
        this.webInfo = webInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public FestivalInfo getFestivalInfo() {
        return festivalInfo;
    }

    public void setFestivalInfo(FestivalInfo festivalInfo) {
        this.festivalInfo = festivalInfo;
    }

    public void setSandboxMenuItems(List<SandboxMenuItem> sandboxMenuItems) {
        this.sandboxMenuItems = sandboxMenuItems;
    }

    public List<SandboxMenuItem> getSandboxMenuItems() {
        return sandboxMenuItems;
    }

    public String getAdditionTip() {
        return additionTip;
    }

    public void setAdditionTip(String additionTip) {
        this.additionTip = additionTip;
    }
}
