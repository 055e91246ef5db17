package com.caltevan.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

	/**
	 * The file at path, or null when the path is empty or nothing was written there.
	 */
	public static File getFile(String path) {
		// A blank path also gives null, because isNull trims before checking.
		if (StringUtil.isNull(path)) {
			return null;
		}
		File file = new File(path);
		return file.exists() ? file : null;
	}
}
