package com.tordabex.sandbox.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The device camera of the QR scanner: shows the preview on the scanner's surface and hands one
 * preview frame at a time to the decoder.
 */
public final class CameraManager {

    /**
     * There is one instance per process; a repeated init keeps the first one.
     */
    private static CameraManager cameraManager;

    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    /**
     * Returns null until init has run.
     */
    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the back camera on the surface; width and height are the surface's, a portrait
     * surface turns the preview upright.
     */
    public void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
        // While the camera is open, further calls do nothing, and their width and height are
        // ignored.
        if (camera == null) {
            // Camera.open() returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            if (height > width) {
                // Only the display is rotated; the frames handed to the decoder keep the sensor's
                // orientation.
                camera.setDisplayOrientation(90);
            }
            // The preview size is read once at open; every frame is reported with this width and
            // height.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release so the previewing flag is reset for a later
            // open.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback so no frame arrives after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message: obj = the YUV bytes, arg1/arg2 = width
     * and height.
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // A one-shot callback delivers at most one frame, so each further frame needs a new
            // request. Nothing is requested while the preview is not running.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    handler.obtainMessage(message, previewWidth, previewHeight, data).sendToTarget();
                }
            });
        }
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The whole frame is the crop, left unrotated and unmirrored.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
