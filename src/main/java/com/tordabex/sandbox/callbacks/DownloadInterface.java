package com.tordabex.sandbox.callbacks;

import android.graphics.Bitmap;

/**
 * Callback of a download: started, progress in percent, and the result (a file path or a bitmap)
 */

public interface DownloadInterface {
    void onDownloadStarted();

    /**
     * progress is in percent, running from 0 to 100.
     */
    void onDownloading(int progress);

    void onDownloadFinish(String filePath);

    void onDownloadFinish(Bitmap bitmap);
}
