/*
 * Fetches remote files and images and stores them on the device, then tells the caller or the user
 * how it went. startDownload gives a URL to the system DownloadManager, whose single instance is
 * cached in a static field. DownloadFileFromURL streams the bytes itself into external storage and
 * reports percent progress to a DownloadInterface. ImageDownloader and DownloadTask load a Bitmap
 * through ImageController on a worker thread. Then the first inserts it into MediaStore and
 * reports the resolved file path, and the second saves it to the gallery and shows a snackbar.
 */
package com.tordabex.sandbox.controllers;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.utils.ImageController;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DownloadInterface;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * this class used to control download file.
 */
public class DownloadController {

    /**
     * Shared by every caller; filled on first use by getDownloadManager and then reused for every
     * later Context.
     */
    private static DownloadManager manager;

    public static DownloadManager getDownloadManager(Context mContext) {
        // Only the first call with a null cache queries the system service; later calls ignore
        // their Context.
        if (manager == null)
            manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager;
    }

    /**
     * Canonicalises both paths and requires the target to lie strictly under the base. For base
     * /x/Sandbox, "a.jpg" gives /x/Sandbox/a.jpg and passes, while "../a.jpg" resolves to /x/a.jpg
     * and throws. The appended separator stops a sibling such as /x/Sandbox2 from matching the
     * prefix.
     */
    private static File resolveInside(File baseDir, String fileName) throws IOException {
        File target = new File(baseDir, fileName);
        String basePath = baseDir.getCanonicalPath();
        if (!target.getCanonicalPath().startsWith(basePath + File.separator))
            throw new IOException("Invalid file name: " + fileName);
        return target;
    }

    /*this method downloadUrl start download an url.*/
    public static void startDownload(Context mContext, String downloadUrl, String nameFile) {
        // A null context makes the call do nothing, with no log and no error.
        if (mContext != null) {
            MLog.d("DownloadManager", downloadUrl);
            // getExternalFilesDir can return null when external storage is unavailable; the name
            // check is then skipped and the request is still built.
            File baseDir = mContext.getExternalFilesDir("Sandbox");
            if (baseDir != null) {
                try {
                    // Only the check matters here; the returned File is discarded and a rejected
                    // name returns before anything is enqueued.
                    resolveInside(baseDir, nameFile);
                } catch (IOException e) {
                    MLog.e("DownloadManager", e);
                    return;
                }
            }
            Uri Download_Uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

            request.setTitle(nameFile);
            request.setDescription("Desc");

            request.setAllowedOverMetered(true);
            // Uses the same "Sandbox" subdirectory that was checked above, so the check and the
            // real destination agree.
            request.setDestinationInExternalFilesDir(mContext, "Sandbox", nameFile);

            DownloadManager manager = getDownloadManager(mContext);
            // The download id returned by enqueue is not kept, so this class cannot query or
            // cancel the download later.
            manager.enqueue(request);
        }
    }

    public static void saveImageToGallery(Context context, Bitmap bmp, String title, String description) {
        if (context != null && bmp != null) {
            // An empty title becomes the current time in milliseconds as digits, and an empty
            // description then copies that title.
            if (TextUtils.isEmpty(title))
                title = String.valueOf(System.currentTimeMillis());
            if (TextUtils.isEmpty(description))
                description = title;
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bmp,
                    title,
                    description);
        }
    }

    private static Bitmap convertImageToBitmap(String fileImagePath, String nameImage) {
        File file = new File(fileImagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null for a missing or unreadable file, and then null is returned.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null)
            return null;
        // Scales to a fixed 150x150 with filtering and ignores the aspect ratio, so a 300x600
        // image is squashed to a square.
        bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        return bitmap;
    }

    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new content URI as a string, or null when the insert fails; that
        // null is passed back so callers can report failure.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Precondition: the query must return a non-null cursor with at least one row that has the
     * DATA column. The value is read from the first row only.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Raw AsyncTask: the Bitmap from doInBackground arrives as an Object in onPostExecute. The
     * bitmap goes into MediaStore and the listener receives a file path, not the Bitmap.
     */
    public static class ImageDownloader extends AsyncTask {

        private Context context;
        private String url;
        private String name;
        private Bitmap bitmap = null;
        private View view;
        private DownloadInterface downloadInterface;

        public ImageDownloader(Context mContext, View thisView, String thisUrl, String thisName, DownloadInterface thisDownloadInterface) {
            this.context = mContext;
            this.url = thisUrl;
            this.name = thisName;
            this.view = thisView;
            this.downloadInterface = thisDownloadInterface;
        }

        @Override
        protected Bitmap doInBackground(Object[] params) {
            try {
                // Called on the background thread here, unlike DownloadFileFromURL, which signals
                // start from onPreExecute on the UI thread.
                downloadInterface.onDownloadStarted();

                // get() blocks this worker thread until the loader finishes; an IOException leaves
                // the bitmap null, which onPostExecute shows as a failure snackbar.
                bitmap = ImageController.getImageLoader(context).load(url).get();
            } catch (IOException e) {
            }

            return bitmap;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;

            if (bitmap == null) {
                SnackUtils.showSnackToast(view, R.string.str_image_download_fail, true);
            } else {

                Uri tempUri = getImageUri(context, bitmap);
                if (tempUri == null) {
                    SnackUtils.showSnackToast(view, R.string.str_image_download_fail, true);
                    return;
                }

                // CALL THIS METHOD TO GET THE ACTUAL PATH
                File finalFile = new File(getRealPathFromURI(context, tempUri));

                // The path comes from the DATA column of the row MediaStore just created, not from
                // the download URL.
                downloadInterface.onDownloadFinish(finalFile.getPath());
            }
        }

    }

    /**
     * The URL is read from the first execute argument, and progress travels as a percent string.
     * The result is always null, so onPostExecute derives the path again from name and
     * fileExtension.
     */
    public static class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private String name;
        private String fileExtension;
        private DownloadInterface downloadInterface;

        /*create an instance of DownloadFileFromURL list
         * @param thisDownloadInterface for catching result of downloading
         * @param fileExtension for add to local file extension
         * @param nameFile is name of file*/
        public DownloadFileFromURL(DownloadInterface thisDownloadInterface, String nameFile, String FileExtension) {
            this.downloadInterface = thisDownloadInterface;
            this.name = nameFile;
            this.fileExtension = FileExtension;

        }

        /**
         * Before starting background thread
         * Notify the listener that the download started
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The listener may be null; every callback in this task checks it first.
            if (downloadInterface != null)
                downloadInterface.onDownloadStarted();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // This connection is opened only to read the content length; openStream below
                // opens a second connection for the body.
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                OutputStream output = new FileOutputStream(
                        resolveInside(Environment.getExternalStorageDirectory(), name + fileExtension));

                // Reads 1024 bytes at a time from an input that is buffered in 8192-byte blocks.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total is a long so total * 100 cannot overflow for large files. For a
                    // 2048-byte file read in two chunks, progress is published as "50" and then
                    // "100".
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure is only logged; onPostExecute still runs afterwards and reports the
                // path in the same way.
                MLog.e("update", e);
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            if (downloadInterface != null)
                downloadInterface.onDownloading(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Pass the downloaded file path and a scaled bitmap of it to the listener
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Built by string joining and not through resolveInside: name "report" with extension
            // ".pdf" gives "<external storage root>/report.pdf".
            String convertPath = Environment.getExternalStorageDirectory().toString() + "/" + name + fileExtension;
            if (downloadInterface != null) {
                // Two overloads are called in turn: the path first, then the bitmap, null when the
                // file does not decode.
                downloadInterface.onDownloadFinish(convertPath);
                Bitmap bitmap = convertImageToBitmap(convertPath, name);
                downloadInterface.onDownloadFinish(bitmap);
            }
        }

    }

    /**
     * Same loading as ImageDownloader but with no listener. The bitmap is saved to the gallery
     * under the given name, and success or failure is shown only as a snackbar on the view.
     */
    public static class DownloadTask extends AsyncTask {

        private Context context;
        private String url;
        private String name;
        private Bitmap bitmap = null;
        private View view;

        public DownloadTask(Context mContext, View thisView, String thisUrl, String thisName) {
            this.context = mContext;
            this.url = thisUrl;
            this.name = thisName;
            this.view = thisView;
        }

        @Override
        protected Bitmap doInBackground(Object[] params) {
            try {
                bitmap = ImageController.getImageLoader(context).load(url).get();
            } catch (IOException e) {
            }

            return bitmap;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;

            if (bitmap == null) {
                SnackUtils.showSnackToast(view, R.string.str_image_download_fail, true);
            } else {
                // name serves as both title and description; if it is empty, saveImageToGallery
                // falls back to a timestamp for both.
                saveImageToGallery(context, (Bitmap) result, name, name);
                SnackUtils.showSnackToast(view, R.string.str_image_download_success, true);
            }
        }

    }


}
