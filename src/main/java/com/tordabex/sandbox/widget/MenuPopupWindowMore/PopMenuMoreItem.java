/*
 * Holds one entry of a popup menu: a key, an icon URL, a label and a notification count,
 * optionally alongside the SandboxMenuItem it was built from. Values are copied out of that item
 * once, in the constructor. After that, changes made through the setters or the public fields and
 * changes to the item stay separate.
 */
package com.tordabex.sandbox.widget.MenuPopupWindowMore;

import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;

/**
 *
 * 弹出视窗Item元素；
 */
public class PopMenuMoreItem {

    public SandboxMenuItem sandboxMenuItem;
    /**
     * Stays 0 unless it is copied from a SandboxMenuItem or set later; the first two constructors
     * never touch it.
     */
    public int notificationCount = 0;
    public SandboxMenuItemKey key;
    public String url;
    public String text;


    public PopMenuMoreItem(SandboxMenuItemKey key, String url, String text){
        this.key=key;
        this.url=url;
        this.text=text;
    }

    /**
     * Same as the three-argument form but with a null URL, for entries built without an icon
     * address.
     */
    public PopMenuMoreItem(SandboxMenuItemKey key, String text){
        this.key=key;
        this.url=null;
        this.text=text;
    }

    public PopMenuMoreItem(SandboxMenuItem sandboxMenuItem){
        this.sandboxMenuItem=sandboxMenuItem;
        // A null item is stored as given and leaves key, url and text null and the count at 0.
        if(sandboxMenuItem!=null) {
            this.key = sandboxMenuItem.getKey();
            this.url = sandboxMenuItem.getIcon_url();
            this.text = sandboxMenuItem.getName();
            this.notificationCount =sandboxMenuItem.getNotificationCount();
        }
    }


    public SandboxMenuItem getSandboxMenuItem() {
        return sandboxMenuItem;
    }

    public void setSandboxMenuItem(SandboxMenuItem sandboxMenuItem) {
        this.sandboxMenuItem = sandboxMenuItem;
    }

    public SandboxMenuItemKey getKey() {
        return key;
    }

    public void setKey(SandboxMenuItemKey key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }
}
