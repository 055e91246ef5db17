/*
 * Builds cover image URLs by appending the target type, the entity id and a file name for the size
 * to the image domain from InstanceModel. The three public methods differ only in the size word.
 */
package com.tordabex.sandbox.controllers;

import android.net.Uri;

import com.caltevan.akario.model.InstanceModel;

import java.util.Locale;

/**
 * URLs of cover (background) images on the image domain, next to the avatars:
 * <imageDomain>/<targetType>/<id>/background_<size>.jpg
 */
public class BackgroundController {

    public static String smallUrl(String targetType, int entityId) {
        return getPath("small", targetType, entityId);
    }

    public static String mediumUrl(String targetType, int entityId) {
        return getPath("medium", targetType, entityId);
    }

    public static String largeUrl(String targetType, int entityId) {
        return getPath("large", targetType, entityId);
    }

    private static String getPath(String size, String targetType, int entityId) {
        // For example, type "company", id 42 and size "small" give
        // <domain>/company/42/background_small.jpg.
        Uri.Builder uriBuilder = Uri.parse(InstanceModel.getImageDomain()).buildUpon();
        // appendPath encodes each segment, so a slash or space in the type stays inside one
        // escaped segment.
        uriBuilder.appendPath(targetType);
        uriBuilder.appendPath(String.valueOf(entityId));
        uriBuilder.appendPath(String.format(Locale.ENGLISH, "background_%s.jpg", size));
        return uriBuilder.toString();
    }
}
