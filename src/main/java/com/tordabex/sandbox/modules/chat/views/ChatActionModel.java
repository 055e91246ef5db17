/*
 * Serializable pair of int ids: one for an action's name and one resource id, with getters and
 * setters.
 */
package com.tordabex.sandbox.modules.chat.views;

import java.io.Serializable;

public class ChatActionModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the two int fields
     * stay compatible.
     */
    private static final long serialVersionUID = -2058519033331595124L;

    private int action_name;
    private int resId;

    public ChatActionModel(int nameId, int resId) {
        this.action_name = nameId;
        this.resId = resId;
    }

    public int getActionName() {
        return action_name;
    }

    public void setActionName(int action_name) {
        this.action_name = action_name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
