package com.tordabex.sandbox.modules.chat.bean;

/**
 * One entry of the chat function grid: icon, label and whether it can be used.
 */
public class AppBean {
    private int icon;
    private String funcName;
    private boolean isEnabled;

    /**
     * All three fields are set only here and have no setters, so an entry cannot change after it
     * is made.
     */
    public AppBean(int icon, String funcName, boolean isEnabled) {
        this.icon = icon;
        this.funcName = funcName;
        this.isEnabled = isEnabled;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
