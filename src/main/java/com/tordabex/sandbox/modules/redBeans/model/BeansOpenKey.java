/*
 * Values for a bean task's "type" field, each carrying a lowercase string equal to its name.
 */
package com.tordabex.sandbox.modules.redBeans.model;

public enum BeansOpenKey {
    app("app"),
    web("web"),
    none("none");

    private String value;

    public String getValue() {
        return value;
    }

    BeansOpenKey(String value) {
        this.value = value;
    }
}
