/*
 * Names the actions that can be applied to an item, each with a lowercase wire string. getAction
 * maps an incoming string back to a constant.
 */
package com.caltevan.akario.xmpp.custompackets;

public enum ItemActions {
    ADD,
    REMOVE,
    UPDATE,
    BAN,
    UPLOAD,
    UPLOAD_ERROR;

    @Override
    public String toString() {
        switch (this) {
            case ADD:
                return "add";
            case REMOVE:
                return "remove";
            case UPDATE:
                return "update";
            case BAN:
                return "ban";
            case UPLOAD:
                return "upload";
            case UPLOAD_ERROR:
                return "upload_error";
        }

        return "";

    }

    /**
     * Only add, remove, ban and update are recognised, ignoring case. "upload", "upload_error",
     * null or any unknown string returns ADD.
     */
    public static ItemActions getAction(String action) {
        if(ADD.equals(action))
            return ADD;
        else if(REMOVE.equals(action))
            return REMOVE;
        else if(BAN.equals(action))
            return BAN;
        else if(UPDATE.equals(action))
            return UPDATE;
        return ADD;
    }

    public boolean equals(String action) {
        return toString().equalsIgnoreCase(action);
    }
}
