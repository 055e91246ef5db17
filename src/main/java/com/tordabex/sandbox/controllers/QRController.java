package com.tordabex.sandbox.controllers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.caltevan.akario.model.InstanceModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tordabex.sandbox.HtmlStaticUrls;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes: makes the member code (HtmlStaticUrls.QR_SHARE_LINK + user id) and tells what a
 * scanned code is.
 */
public class QRController {

    public static final int TYPE_UNKNOWN = 0;
    /** a member code: the scanner opens the member's profile */
    public static final int TYPE_MEMBER = 1;
    /** a page of the Sandbox mobile web */
    public static final int TYPE_SANDBOX_URL = 2;
    /** any other web address */
    public static final int TYPE_URL = 3;

    private static final String MEMBER_PATH = "/invite";
    private static final String MEMBER_ID = "id";
    private static final int QR_SIZE = 500;

    /**
     * The content is HtmlStaticUrls.QR_SHARE_LINK followed directly by the id, so id 42 gives
     * QR_SHARE_LINK + "42". getQRType only reports it as TYPE_MEMBER if that link ends in
     * /invite?id=.
     */
    public static String compileMemeberQRContentById(String root, String userId) {
        return HtmlStaticUrls.QR_SHARE_LINK + userId;
    }

    /**
     * Checks run in order: no http(s) scheme gives TYPE_UNKNOWN, a member code gives TYPE_MEMBER,
     * a mobile web page gives TYPE_SANDBOX_URL, and anything else gives TYPE_URL.
     */
    public static int getQRType(String qr) {
        if (TextUtils.isEmpty(qr)) {
            return TYPE_UNKNOWN;
        }
        String lower = qr.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return TYPE_UNKNOWN;
        }
        Uri uri = Uri.parse(qr);
        // This runs only for http(s) strings, which parse as hierarchical URIs, so the query
        // lookup does not throw here.
        String memberId = getMemberIdFromQR(qr);
        // TextUtils.isDigitsOnly is true for "", so the empty check keeps "…/invite?id=" from
        // counting. "…/invite?id=abc" is not a member code either.
        if (uri.getPath() != null && uri.getPath().endsWith(MEMBER_PATH)
                && !memberId.isEmpty() && TextUtils.isDigitsOnly(memberId)) {
            return TYPE_MEMBER;
        }
        String mobileWeb = InstanceModel.getMobileWeb();
        // The member test comes first, so a member code on the mobile web host stays TYPE_MEMBER.
        if (!TextUtils.isEmpty(mobileWeb) && qr.startsWith(mobileWeb)) {
            return TYPE_SANDBOX_URL;
        }
        return TYPE_URL;
    }

    /**
     * The id of a member code, or "" when there is none.
     */
    public static String getMemberIdFromQR(String qr) {
        String id = TextUtils.isEmpty(qr) ? null : Uri.parse(qr).getQueryParameter(MEMBER_ID);
        return id == null ? "" : id;
    }

    /**
     * A black on white QR code of the content, or null when it can't be encoded.
     */
    public static Bitmap generateQR(String content) {
        // UTF-8 lets non-ASCII content be encoded. The margin is one module of white border.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            // Sizes come from the matrix rather than QR_SIZE, so the pixel array always matches
            // it.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The index is row-major: with width 500, x=3 and y=2 give 2*500+3 = 1003.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
