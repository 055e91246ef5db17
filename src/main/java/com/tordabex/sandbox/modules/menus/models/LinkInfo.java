/*
 * Serializable link target that holds a menu item key, an item type and a WebInfo. The name-based
 * accessors convert between strings and the two enums, so text input can fill the enum fields.
 */
package com.tordabex.sandbox.modules.menus.models;

import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemType;

import java.io.Serializable;

public class LinkInfo implements Serializable {

    private SandboxMenuItemKey key;

    private SandboxMenuItemType type;

    private WebInfo webInfo;

    public SandboxMenuItemKey getKey() {
        return key;
    }

    public void setKey(SandboxMenuItemKey key) {
        this.key = key;
    }

    public SandboxMenuItemType getType() {
        return type;
    }

    public void setType(SandboxMenuItemType type) {
        this.type = type;
    }

    public WebInfo getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(WebInfo webInfo) {
        this.webInfo = webInfo;
    }


    public String getKeyName() {

        return key == null ? null : key.name();
    }

    /**
     * valueOf throws for a null name or a name that matches no constant, and either failure stores
     * unknown. The key is therefore never null after this call; for example, a name with the wrong
     * letter case falls back to unknown.
     */
    public void setKeyName(final String keyName) {

        try {
            this.key = SandboxMenuItemKey.valueOf(keyName);
        } catch (Exception exception) {
            this.key = SandboxMenuItemKey.unknown;
        }
    }

    public String getTypeName() {

        // A null type returns the name of SandboxMenuItemKey's unknown constant, not
        // SandboxMenuItemType's.
        return type == null ? SandboxMenuItemKey.unknown.name() : type.name();
    }

    public void setTypeName(final String typeName) {

        try {
            this.type = SandboxMenuItemType.valueOf(typeName);
        } catch (Exception exception) {
            this.type = SandboxMenuItemType.unknown;
        }
    }
}
