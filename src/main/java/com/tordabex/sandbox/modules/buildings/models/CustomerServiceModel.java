package com.tordabex.sandbox.modules.buildings.models;

/**
 * A building's customer service: its name and the chat group it is reached through.
 */
public class CustomerServiceModel {
    /**
     * Not Serializable, so it cannot go into an Intent extra as is.
     */
    private String name;
    private int groupId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
