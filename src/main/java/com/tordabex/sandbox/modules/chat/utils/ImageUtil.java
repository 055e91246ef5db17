/*
 * Prepares a picture for sending. It hashes the source file, reuses an existing scaled copy with
 * the same hash, and otherwise decodes the bounds, picks a power-of-two sample size and decodes.
 * It then writes a copy, JPEG or PNG at quality 80, into the image folder. On every failure it
 * returns the original file.
 */
package com.tordabex.sandbox.modules.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片工具
 */
public class ImageUtil {
    /** 发送图片的最大边长 */
    private static final int MAX_SIDE = 1280;

    /**
     * Scales the picture so its longer side is at most MAX_SIDE and writes it to the image folder,
     * named by the MD5 of the source file (so the same picture is written once). The source file
     * is returned when it cannot be decoded or written.
     */
    public static File getScaledImageFileWithMD5(File imageFile, String fileType) {
        // A missing file is returned unchanged, and null stays null.
        if (imageFile == null || !imageFile.exists()) {
            return imageFile;
        }
        String md5 = fileMD5(imageFile);
        // Without a hash there is no target name, so the original is used.
        if (md5 == null) {
            return imageFile;
        }
        boolean png = "png".equalsIgnoreCase(fileType);
        // Only "png", in any letter case, gives .png and PNG; any other fileType gives .jpg and
        // JPEG.
        File target = new File(StorageUtil.getWritePath(md5 + (png ? ".png" : ".jpg"), StorageType.TYPE_IMAGE));
        // A copy already written for the same content is reused without decoding again.
        if (target.exists()) {
            return target;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it fits MAX_SIDE. For 4000x3000:
        // 4000/1 and 4000/2=2000 are too big, and 4000/4=1000 fits, so sample is 4 and the decode
        // is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // An undecodable picture falls back to the source file.
        if (bitmap == null) {
            return imageFile;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // Quality 80 affects JPEG only; PNG output is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return imageFile;
        } finally {
            // Recycled on every path after compress has used it; a failing close is only logged.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String fileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // Signum 1 keeps the number positive, and %032x pads leading zeros, so the name is
            // always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
