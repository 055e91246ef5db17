/*
 * Copies plain text to the system clipboard and reads text back from it, using the legacy text
 * ClipboardManager below Honeycomb and the ClipData API otherwise. Reading goes through
 * coerceToText, which turns a clip item into text from its plain text, from the content behind its
 * URI, or from its intent URI, in that order.
 */
package com.tordabex.sandbox.controllers;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ClipboardController {

    /**
     * Method allows to copy data to clipboard
     *
     * @param context current context
     * @param text    which will be copied in clipboard
     */
    @SuppressLint("NewApi")
    public static boolean copyToClipboard(Context context, String text) {
        // Any exception thrown while copying leaves result false; true means setText or
        // setPrimaryClip returned normally.
        boolean result = false;
        try {
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled Message; the label is metadata and is not part of the
                // copied text.
                android.content.ClipData clip = android.content.ClipData.newPlainText("Message", text);
                clipboard.setPrimaryClip(clip);
            }
            result = true;
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Method allows to read data from clipboard
     *
     * @param context current context
     * @return return text which was written in clipboard
     */
    @SuppressLint("NewApi")
    public static String readFromClipboard(Context context) {
        // Starts as the empty string, which is returned when the clipboard has no primary clip.
        String pasteData = "";
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            pasteData = clipboard.getText().toString();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ContentResolver cr = context.getContentResolver();

            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null) {
                String text = null;

                // Only the first item of the clip is read.
                android.content.ClipData.Item item = clip.getItemAt(0);
                Uri uri = item.getUri();

                if (text == null) {
                    pasteData = ClipboardController.coerceToText(context, item).toString();
                }
            }
        }
        return pasteData;
    }

    /**
     * Prepares data to be stored in clipboard
     *
     * @param context - context where is placed current source
     * @param item    - if hasn't plain text, we can process other forms data from clipboard
     * @return - if text wasn't copy, return Uri wrapper to String data
     */
    @SuppressLint("NewApi")
    public static CharSequence coerceToText(Context context, ClipData.Item item) {
        // Plain text on the item takes priority over its URI and its intent.
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }

        Uri uri = item.getUri();
        if (uri != null) {
            FileInputStream stream = null;
            try {
                // Asks the resolver for the URI's content in any text MIME type, decodes it as
                // UTF-8, and appends up to 8192 chars per read until the reader reports the end.
                AssetFileDescriptor descr = context.getContentResolver().openTypedAssetFileDescriptor(
                        uri, "text/*", null);
                stream = descr.createInputStream();
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

                // Got it...  copy from stream into String...
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }

                return builder.toString();

            } catch (FileNotFoundException e) {

            } catch (IOException e) {
                Log.w("ClippedData", "Failure loading text", e);
                // On other read failures, the exception's text is returned in place of the
                // content.
                return e.toString();
            } finally {
                // The stream is closed on every exit path, and a failure to close is ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Reached after a FileNotFoundException, so a URI whose content cannot be opened as
            // text is returned as its URI string. That catch has to come before the IOException
            // catch, because FileNotFoundException is a subclass of IOException.
            return uri.toString();
        }

        // With neither text nor a URI, the intent is returned in intent: scheme form; an item with
        // none of the three yields the empty string.
        Intent intent = item.getIntent();
        if (intent != null) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }

        return "";
    }
}
