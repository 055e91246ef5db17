package com.tordabex.sandbox.modules.chat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * The file path behind a file:// or content:// uri (content uris are looked up in the media
     * store); null when it cannot be found.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri without a scheme, such as one parsed from "/sdcard/a.jpg", is taken as a plain
        // path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Any other scheme, such as http, falls through and gives null.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex gives -1 when the provider has no DATA column; the path then
                    // stays null.
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The extension after the last dot ("a/b.jpg" gives "jpg"), or "" when there is none.
     */
    public static String getExtensionName(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            // The dot must come after the last slash and must not be the final character. "a.b/c"
            // and "file." both give "".
            if (dot > -1 && dot < filename.length() - 1 && dot > filename.lastIndexOf('/')) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }
}
