/*
 * Loads a menu icon from its URL through ImageController, choosing a fallback drawable from the
 * item's key. Keys without their own case, such as unknown, qr or coffee, get red_default_shape.
 */
package com.tordabex.sandbox.modules.menus.main.utils;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;

public class MenuIconUtils {
    /**
     * A null key throws as soon as the switch reads it, since switching on an enum needs a
     * non-null value.
     */
    public static void setMenuIcon(@NonNull ImageView imageView, @NonNull SandboxMenuItemKey sandboxMenuItemKey, String iconUrl) {
        int defaultIconResId;
        // The default label comes first, but Java still checks every case before it falls back to
        // the default.
        switch (sandboxMenuItemKey) {
            default:
                defaultIconResId = R.drawable.red_default_shape;
                break;
            case community:
                defaultIconResId = R.drawable.ic_home;
                break;
            case order:
                defaultIconResId = R.drawable.ic_booking;
                break;
            case feed:
                defaultIconResId = R.drawable.ic_posts;
                break;
            case message:
                defaultIconResId = R.drawable.ic_chat;
                break;
            case contact:
                defaultIconResId = R.drawable.ic_contacts;
                break;
            case member:
                defaultIconResId = R.drawable.ic_members;
                break;
            case company:
                defaultIconResId = R.drawable.ic_companies;
                break;
            case my_company:
                defaultIconResId = R.drawable.ic_my_companies;
                break;
            case event:
                defaultIconResId = R.drawable.ic_events;
                break;
            case scan:
                defaultIconResId = R.drawable.ic_scan;
                break;
            case location:
                defaultIconResId = R.drawable.ic_locations;
                break;
            // The food key maps to the coffee drawable, while the coffee key has no case and gets
            // the default shape.
            case food:
                defaultIconResId = R.drawable.ic_coffee;
                break;
        }
        // The drawable chosen above serves as the fallback, and imageView must be non-null because
        // its context is read here.
        ImageController.setImageThumbnail(imageView.getContext(), imageView, iconUrl, defaultIconResId);
    }
}
