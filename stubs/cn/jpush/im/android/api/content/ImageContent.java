/* Stand-in for the JMessage SDK: an image kept as a file on the device. */
package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;

public class ImageContent extends MessageContent {
    public static final int ERROR_FILE_NOT_FOUND = 871501;

    private String localPath;

    private ImageContent(File file) {
        this.localPath = file.getAbsolutePath();
    }

    /** Makes the content of an image file; the answer comes on the main looper (code 0, or an error when the file is missing). */
    public static void createImageContentAsync(final File file, final CreateImageContentCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (file == null || !file.isFile()) {
                    callback.gotResult(ERROR_FILE_NOT_FOUND, "file not found", null);
                } else {
                    callback.gotResult(0, "Success", new ImageContent(file));
                }
            }
        });
    }

    public String getLocalPath() {
        return localPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }

    public static abstract class CreateImageContentCallback {
        public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);
    }
}
