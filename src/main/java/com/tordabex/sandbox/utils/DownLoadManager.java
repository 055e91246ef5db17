package com.tordabex.sandbox.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (the update APK) over HTTP on the calling thread, showing the progress in the
 * given ProgressDialog.
 */
public class DownLoadManager {

    private static final int TIMEOUT = 15000;

    /**
     * Downloads url into the app's download folder and returns the file; throws on an HTTP error
     * or a broken connection.
     */
    public static File getFileFromServer(String url, ProgressDialog pd) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed with HTTP " + code);
            }
            int total = conn.getContentLength();
            if (pd != null && total > 0) {
                pd.setMax(total);
            }

            File file = new File(getDownloadDir(pd != null ? pd.getContext() : null), getFileName(url));
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (pd != null && total > 0) {
                        pd.setProgress(done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private static File getDownloadDir(Context context) {
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = context.getCacheDir();
            }
        }
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"));
        }
        dir.mkdirs();
        return dir;
    }

    // last path segment of the url, e.g. sandbox-2.4.1.apk
    private static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }
}
