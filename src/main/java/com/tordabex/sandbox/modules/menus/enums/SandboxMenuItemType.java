/*
 * Names the kinds a menu item can be; declaration order fixes each ordinal.
 */
package com.tordabex.sandbox.modules.menus.enums;

public enum SandboxMenuItemType {
    unknown,
    app,
    web,
    items
}
