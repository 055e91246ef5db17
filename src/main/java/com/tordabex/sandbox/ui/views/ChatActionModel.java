/*
 * Serializable holder for two int values, an action name and a resource id, each with a getter and
 * a setter.
 */
package com.tordabex.sandbox.ui.views;

import java.io.Serializable;

public class ChatActionModel implements Serializable {


    /**
     * The fixed version id keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2058519033331595124L;
    private int action_name;
    private int resId;

    public ChatActionModel(int action_name, int resId){
        this.action_name = action_name;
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
