/*
 * Builds a preview bitmap for a file attachment in the background. The stored file is decrypted to
 * a temporary file, a thumbnail is taken from it according to its media type, and then the
 * decrypted copy is deleted. When no preview results, or any step throws, the model's attachment
 * status is set to 0 and its preview-created flag is cleared.
 */
package com.caltevan.akario.asynctasks.files;

import android.graphics.Bitmap;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.XMPPAsyncTask;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.CryptoUtils;

import java.io.File;

public class CreateThumbnailTask extends XMPPAsyncTask<Object,Void,Boolean>{

    private FileModel fileModel = null;

    public CreateThumbnailTask() {
    }

    @Override
    protected int getSuccessResult() {
        return 208;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        Boolean result;
        try {
            // The model comes from the second argument. A missing or wrongly typed argument throws
            // into the catch while fileModel is still null, which is why the catch checks it.
            fileModel = (FileModel)params[1];
            String filePath = fileModel.getFilePath();
            if (filePath != null) {
                // The media type is taken from the stored path before decryption replaces
                // filePath.
                int type = FileModelController.getMediaFileType(filePath);
                File decryptedFile = CryptoUtils.decryptFile(filePath,getService());
                filePath = decryptedFile.getAbsolutePath();
                // 3 = video, 1 = image
                if (type == 3) {
                    // The value 500 is passed as the time of the video frame to capture.
                    Bitmap preview = BitmapUtils.createVideoThumbnailByTime(filePath, 500);
                    fileModel.setPreview(preview);
                }else if (type == 1){
                    Bitmap preview = BitmapUtils.decodeSampledBitmapFromPath(filePath);
                    fileModel.setPreview(preview);
                }

                // If decoding throws, this delete is skipped.
                decryptedFile.delete();
            }

            // A null path skips decoding entirely, so the result then depends only on whether the
            // model already has a preview.
            if (fileModel.getPreview() != null) {
                result = true;
            } else {
                fileModel.setAttachmentStatus(0);
                fileModel.setPreviewCreated(false);
                result = false;
            }
        }catch (Exception e){
            XMPPServiceController.printStackTrace(e);
            if (fileModel != null){
                fileModel.setAttachmentStatus(0);
                fileModel.setPreviewCreated(false);
            }
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Success is reported for both true and false results.
        reportSuccess();
    }
}
