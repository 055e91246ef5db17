/*
 * Builds a Base64 string used as a preview of a local media file.
 * FileModelController.getMediaFileTypeFromMIME maps the MIME type to a category. Categories 1 and
 * 3 go through a Bitmap, which is compressed to JPEG before encoding, while category 2 encodes the
 * file's raw bytes. Any other category, or a Bitmap that fails to load, yields null.
 */
package com.caltevan.akario.controller.contentdata;

import android.graphics.Bitmap;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import tigase.jaxmpp.core.client.Base64;

public class FileContentDataController {

    public static String getPreviewBase64(FileModel fileModel){
        // A null model returns an empty string, whereas the path-based overload returns null on
        // failure, so callers can receive either.
        if(fileModel == null){
            return "";
        }
        return getPreviewBase64(fileModel.getFilePath(),fileModel.getMediaType());
    }

    public static String getPreviewBase64(String filepath,String mediaType){
        Bitmap bitmap = null;
        switch (FileModelController.getMediaFileTypeFromMIME(mediaType)) {
            case 1: {
                try {
                    // Decoding errors are swallowed; bitmap stays null and the method returns
                    // null.
                    bitmap = BitmapUtils.decodeBitmapFromPath(filepath,100);
                } catch (Exception e) {
                }
            }
            break;
            case 2: {
                // the whole file is encoded as preview
                File file = new File(filepath);
                // The buffer is sized from File.length(), cast to int, and filled by a single read
                // call.
                byte[] preview = new byte[(int)file.length()];
                try
                {
                    InputStream inputStream = new FileInputStream(file);
                    int length = inputStream.read(preview);
                    inputStream.close();
                }catch (Exception e) {
                    XMPPServiceController.printStackTrace(e);
                }
                return Base64.encode(preview);
            }
            case 3: {
                try {
                    bitmap = BitmapUtils.createVideoThumbnailByTime(filepath,500,100);
                } catch (Exception e) {
                }
            }
            break;
            default:
                break;
        }

        if(bitmap == null){
            return null;
        }else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap is compressed at JPEG quality 50, then recycled, because only the encoded
            // bytes are needed from here on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            bitmap.recycle();
            String encodedBinary = Base64.encode(stream.toByteArray());
            return encodedBinary;
        }
    }
}
