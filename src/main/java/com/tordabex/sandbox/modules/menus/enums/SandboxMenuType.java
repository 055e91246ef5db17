/*
 * Names the menu types, from list through profile_topup; declaration order fixes each ordinal.
 */
package com.tordabex.sandbox.modules.menus.enums;

public enum SandboxMenuType {
    list,
    icons,
    bannerCarousel,
    banner,
    main_topup,
    profile_topup
}
