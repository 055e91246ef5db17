package com.tordabex.sandbox.modules.chat.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 聊天文件的存储位置. init() picks the root once (the given path, or the app's external files
 * folder, or its internal files folder); each StorageType is a folder below it.
 */
public class StorageUtil {
    private static String sRootPath;

    /**
     * This must run before getWritePath, which builds every path on sRootPath.
     */
    public static void init(Context context, String rootPath) {
        if (!TextUtils.isEmpty(rootPath)) {
            sRootPath = rootPath;
        } else {
            // The external files folder is null when external storage is not available, so the
            // internal files folder is used instead.
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            sRootPath = dir.getAbsolutePath();
        }
    }

    /**
     * The full path for fileName in the folder of the given type; the folder is made if needed.
     */
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(sRootPath, type.getDirName());
        if (!dir.exists()) {
            // The folder, and any missing parents, is made on the first write of each type.
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
