package com.caltevan.akario.controller;

import android.net.Uri;

import com.caltevan.akario.model.InstanceModel;

import java.util.Locale;

/**
 * The Class AvatarURLController.
 */
public class AvatarURLController {

	/**
	 * Small url.
	 *
	 * @param targetType the target type
	 * @param entityId the entity id
	 * @return the string
	 */
	public static String smallUrl(String targetType, int entityId) {
		return getPath("small", targetType, entityId);
	}

	/**
	 * Medium url.
	 *
	 * @param targetType the target type
	 * @param entityId the entity id
	 * @return the string
	 */
	public static String mediumUrl(String targetType, int entityId) {
		return getPath("medium", targetType, entityId);
	}

	/**
	 * Large url.
	 *
	 * @param targetType the target type
	 * @param entityId the entity id
	 * @return the string
	 */
	public static String largeUrl(String targetType, int entityId) {
		return getPath("large", targetType, entityId);
	}

	/**
	 * Gets the path.
	 *
	 * @param size the size
	 * @param targetType the target type
	 * @param entityId the entity id
	 * @return the path
	 */
	private static String getPath(String size, String targetType, int entityId) {
		// For example, with size "small", target "user" and id 42, this yields
		// <imageDomain>/user/42/avatar_small.jpg.
		Uri uri = Uri.parse(InstanceModel.getImageDomain());
		Uri.Builder uriBuilder = uri.buildUpon();
		uriBuilder.appendPath(targetType);
		uriBuilder.appendPath(String.valueOf(entityId));
		// Locale.ENGLISH keeps the file name the same whatever the device locale is.
		uriBuilder.appendPath(String.format(Locale.ENGLISH, "avatar_%s.jpg", size));
		return uriBuilder.toString();
	}
}
