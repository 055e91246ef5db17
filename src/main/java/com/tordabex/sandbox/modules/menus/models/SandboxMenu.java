/*
 * Serializable menu section with an int id, an enum type, a list of items and one single item.
 * BaseSandboxMenuViewModel compares sections by this id. MainMenuHeaderModel extends the class to
 * add header data.
 */
package com.tordabex.sandbox.modules.menus.models;

import com.tordabex.sandbox.modules.menus.enums.SandboxMenuType;

import java.io.Serializable;
import java.util.List;

public class SandboxMenu implements Serializable {

    /**
     * Menu type names kept as string constants, separate from the enum-typed field.
     */
    public static final String TYPE_PROFILE_TOPUP = "profile_topup";

    public static final String TYPE_ICONS = "icons";

    public static final String TYPE_LIST = "list";

    //主键
    private int id;

    private SandboxMenuType type;

    private List<SandboxMenuItem> sandboxMenuItems;

    private SandboxMenuItem sandboxMenuItem;

    public SandboxMenuType getType() {
        return type;
    }

    public void setType(SandboxMenuType type) {
        this.type = type;
    }

    public String getTypeName() {

        return type == null ? null : type.name();
    }

    /**
     * A null or unmatched name leaves type null rather than an unknown constant, so getTypeName
     * then returns null.
     */
    public void setTypeName(final String typeName){

        try {
            this.type = SandboxMenuType.valueOf(typeName);
        } catch (Exception exception) {
            this.type = null;
        }
    }

    public List<SandboxMenuItem> getSandboxMenuItems() {
        return sandboxMenuItems;
    }

    public void setSandboxMenuItems(List<SandboxMenuItem> sandboxMenuItems) {
        this.sandboxMenuItems = sandboxMenuItems;
    }

    public void setSandboxMenuItem(SandboxMenuItem sandboxMenuItem) {
        this.sandboxMenuItem = sandboxMenuItem;
    }

    public SandboxMenuItem getSandboxMenuItem(){
        return sandboxMenuItem;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
