/*
 * Handles the scan loop on the main thread, with decoding moved to its own HandlerThread.
 * CameraManager.init and openDriver must already have run. The constructor starts the preview and
 * asks for one frame, which CameraManager sends to decodeHandler as DECODE. decode posts
 * DECODE_SUCCEEDED or DECODE_FAILED back to this handler. A failure asks for the next frame, and a
 * success goes to the fragment without another request, which ends the loop. quitSynchronously
 * stops it from outside.
 */
package com.tordabex.sandbox.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tordabex.sandbox.modules.qrScaner.fragments.QRScannerFragment;
import com.tordabex.sandbox.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: asks the camera for a frame, decodes it on a background thread and either asks
 * for the next frame or hands the result to the fragment.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final QRScannerFragment fragment;
    /**
     * Used only on the decode thread, with its hints fixed in the constructor.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("qr_decode");
    private final Handler decodeHandler;
    /**
     * Read and written only on the main thread, since requestFrame runs from the constructor and
     * from handleMessage.
     */
    private boolean running = true;

    /**
     * Without formats only QR codes are looked for; characterSet may be null.
     */
    public CaptureActivityHandler(QRScannerFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so results reach the fragment on the UI thread whichever
        // thread builds this handler.
        super(Looper.getMainLooper());
        this.fragment = fragment;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> formats = decodeFormats;
        if (formats == null || formats.isEmpty()) {
            formats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        // The thread must be started first; getLooper waits until its looper exists.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        // The preview must run before the first request, because CameraManager ignores frame
        // requests while not previewing.
        CameraManager.get().startPreview();
        requestFrame();
        fragment.drawViewfinder();
    }

    /**
     * On the decode thread.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The luminance source covers the whole frame, with no crop to the viewfinder.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource(data, width, height)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Clears the reader's state after every frame, whether the decode found a code or not.
            reader.reset();
        }
        if (result != null) {
            // obtainMessage on this handler sends the result to the main thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    private void requestFrame() {
        if (running) {
            // The camera callback is one-shot, so each request yields at most one frame.
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DECODE_SUCCEEDED:
                if (running) {
                    // No new frame is requested after a success.
                    fragment.handleDecode((Result) msg.obj, null);
                }
                break;
            case DECODE_FAILED:
                requestFrame();
                break;
        }
    }

    /**
     * Stops the preview and waits for the decode thread to end.
     */
    public void quitSynchronously() {
        // Cleared first, so a message still pending neither requests a frame nor reaches the
        // fragment.
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread, and an interrupt just ends the wait.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // leave it
        }
        // Drops results that the decode thread posted before it stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
