package com.tordabex.sandbox.controllers;

import android.net.Uri;

import com.caltevan.akario.model.InstanceModel;
import com.caltevan.akario.model.contentdata.TargetType;
import com.caltevan.common.CurrentSession;

import java.util.Locale;

/**
 * Controller for creating path for company avatar depending on its size
 */

public class CompanyAvatarController {
    public static String smallUrl(int comapny_id) {
        return getPath("small", comapny_id);
    }

    public static String mediumUrl(int comapny_id) {
        return getPath("medium", comapny_id);
    }

    public static String largeUrl(int comapny_id) {
        return getPath("large", comapny_id);
    }

    /***
     *
     * @param size avatar size name
     * @param comapny_id company id
     * @return full url path for loading, or empty string without an instance
     */
    protected static String getPath(String size, Integer comapny_id) {
        // Without a current instance there is no image domain, so an empty string is returned.
        InstanceModel instanceModel = CurrentSession.getInstanceModel();
        String result;
        if (instanceModel == null) {
            result = "";
        } else {
            // For company 5 and size "small" this gives
            // <imageDomain>/<TargetType.Company>/5/avatar_small.jpg.
            Uri uri = Uri.parse(instanceModel.getImageDomain());
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendPath(TargetType.Company.toString());
            uriBuilder.appendPath(comapny_id.toString());
            // Locale.ENGLISH keeps the file name the same whatever the device locale.
            uriBuilder.appendPath(String.format(Locale.ENGLISH, "avatar_%s.jpg", size));
            result = uriBuilder.toString();
        }
        return result;
    }
}
