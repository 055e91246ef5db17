/*
 * Writes a Bitmap as a PNG into a SandBoxCache folder under the app cache directory and returns
 * the written file's path, or "" if writing failed.
 */
package com.caltevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCacheDiskUtils {

    private final static String SANDBOX_CACHE = "/SandBoxCache";

    public static String saveBitmap(Context context, Bitmap bm, String fileName) {

        String path = "";

        // The folder is created on first use, and mkdirs also creates any missing parent
        // directories.
        File localDiskDir = new File(context.getCacheDir() + SANDBOX_CACHE);   // 本地磁盘
        if (!localDiskDir.exists()) {
            localDiskDir.mkdirs();
        }
        File f = new File(localDiskDir, fileName);
        // An existing file with the same name is deleted first, so the result holds only the new
        // image.
        if (f.exists()) {
            f.delete();
        }

        Log.d(ImageCacheDiskUtils.class.getName(),
                "begin save picture " + f.getPath());
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

            // path is set only after the stream closes without error, so any exception leaves the
            // result as "".
            path = f.getPath();

            Log.d(ImageController.class.getName(), "end save picture "
                    + f.getPath());
        } catch (FileNotFoundException e) {
            Log.d(ImageController.class.getName(), "error save picture "
                    + f.getPath());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(ImageController.class.getName(), "error save picture "
                    + f.getPath());
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(ImageController.class.getName(), "error save picture "
                    + f.getPath());
            e.printStackTrace();
        }

        return path;
    }

}
