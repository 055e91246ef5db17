/*
 * Runs a camera QR scanner screen. The preview surface callback opens the camera, and a
 * CaptureActivityHandler then passes decoded results to handleDecode. Each accepted result beeps
 * and vibrates, then is routed by its QRController type either to a profile request or to a web
 * view. The scan flag blocks further results until a result is rejected or onResume resets it.
 * onPause closes the decode handler and camera driver, and onResume sets them up again.
 */
package com.tordabex.sandbox.modules.qrScaner.fragments;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.MemberController;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.controllers.QRController;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.zxing.camera.CameraManager;
import com.tordabex.sandbox.zxing.decoding.CaptureActivityHandler;
import com.tordabex.sandbox.zxing.decoding.InactivityTimer;
import com.tordabex.sandbox.zxing.ui.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class QRScannerFragment
        extends BaseFragment
        implements SurfaceHolder.Callback {

    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Becomes true once a result is accepted, and while true handleDecode ignores every later
     * result. It is reset by onResume, by an empty result text and by an unrecognised QR type.
     */
    private boolean scan = false;
    /**
     * Set to false in onCreateView, so the first onResume waits for surfaceChanged. surfaceChanged
     * and surfaceDestroyed then keep it in step with the preview surface.
     */
    private boolean hasSurface = true;
    private boolean playBeep = true;
    private boolean vibrate = true;
    private CaptureActivityHandler handler = null;
    private ViewfinderView viewfinderView = null;
    /**
     * Reset to null in onResume together with characterSet, and handed as-is to each new
     * CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats = null;
    private String characterSet = null;
    private InactivityTimer inactivityTimer = null;
    private MediaPlayer mediaPlayer = null;
    private View captureView = null;
    /**
     * Rewinds the player after each beep, so the next start() plays from the beginning instead of
     * from the end.
     */
    private final OnCompletionListener beepListener = new OnCompletionListener() {
        public void onCompletion(MediaPlayer player) {
            QRScannerFragment.this.mediaPlayer.seekTo(0);
        }
    };

    public static Bundle makeArguments() {

        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept so onResume can look up the preview SurfaceView inside it.
        captureView = super.onCreateView(inflater, container, savedInstanceState);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(activity);

        return captureView;
    }

    @Override
    protected void findViews(View view) {

        viewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Must run before any CameraManager.get() call in initCamera or onPause, and
        // onActivityCreated precedes onResume in the fragment lifecycle.
        CameraManager.init(activity);
    }

    @Override
    public void onResume() {

        super.onResume();
        setTitle(R.string.title_scan);

        SurfaceView surfaceView = (SurfaceView) captureView.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            // The surface still exists, so surfaceChanged() won't init the camera; do it here.
            initCamera(surfaceHolder, surfaceView.getWidth(), surfaceView.getHeight());

        } else {
            // Install the callback and wait for surfaceChanged() to init the camera.
            surfaceHolder.addCallback(this);
            // Older Android versions need push buffers for a camera preview surface, and later
            // versions set this type automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Clears the previous visit's state so a returning user can scan again.
        scan = false;
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The beep plays only in normal ringer mode, so silent and vibrate modes turn it off and
        // initBeepSound creates no player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {

        super.onPause();
        // The handler is stopped before the driver closes and is set to null, so initCamera builds
        // a fresh one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {

        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Handles a decoded scan result.
     */
    public void handleDecode(Result result, Bitmap barcode) {

        // For example, two frames decoding the same code in quick succession give one beep and one
        // processQR call, because the first call sets scan to true.
        if (!scan) {
            inactivityTimer.onActivity();
            playBeepSoundAndVibrate();

            String resultString = result.getText();
            // The beep has already played, but scan stays false, so the next decoded frame can
            // still be accepted.
            if (StringUtil.isNull(resultString)) {

                scan = false;
                ToastUtil.showToastShort(activity, R.string.toast_scan_errormsg);

            } else {
                scan = true;
                processQR(resultString);
            }
        }
    }

    private void processQR(String qrString) {

        if (!TextUtils.isEmpty(qrString)) {
            // Type 1 carries a member id and starts a profile request. Types 2 and 3 both open the
            // raw text in a web view. Any other value shows an error toast and re-enables
            // scanning. For types 1 to 3, scan stays true until onResume.
            int qrType = QRController.getQRType(qrString);

            switch (qrType) {

                case 1:
                    // The wait dialog is hidden only in onSuccess, when the response arrives under
                    // the tag checked there.
                    showWaitDialog();
                    String memberId = QRController.getMemberIdFromQR(qrString);
                    UserProfileRequests.retrieveFullProfile(context, this, StringUtil.convertStringToInt(memberId));
                    break;

                case 2:
                    navigateToWebView(qrString);
                    break;

                case 3:
                    navigateToWebView(qrString);
                    break;

                default:
                    scan = false;
                    ToastUtil.showToastShort(activity, R.string.toast_scan_errormsg);
                    break;
            }
        }
    }

    private void navigateToWebView(String qrString) {

        if (!TextUtils.isEmpty(qrString)) {

            NavigationController.goToWebView(context, " ", qrString);
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_qr_scanner;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

        }
    }

    private void initCamera(SurfaceHolder surfaceHolder, int width, int height) {

        try {
            // If opening the camera throws, the method returns before creating a handler, so
            // nothing is decoded until a later resume succeeds.
            CameraManager.get().openDriver(surfaceHolder, width, height);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {

            return;
        }
        // Creates the handler only if none exists, so it is never replaced while one is live.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can fire several times for one surface, and the flag lets only the first
        // call open the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder, width, height);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for a new surface instead of opening the camera on one that
        // is gone.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is created at most once and is kept across pauses, so later resumes reuse it.
        if (playBeep && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The returned descriptor points inside the package file, so the start offset and
            // length are passed on to play only the beep data.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // MediaPlayer allows the caller to close the descriptor once setDataSource has
                // returned.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Leaving the player null makes playBeepSoundAndVibrate skip the sound but still
                // vibrate.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {

        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /*
     * =============================================================================================
     * API HANDLING
     * =============================================================================================
     */

    @Override
    public void onSuccess(String tag, Object reference, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object reference, JSONObject response) {

        // Responses under any other tag are ignored here, and the wait dialog stays open for them.
        if ("retrieve_full_profile".equals(tag)) {

            MemberModel memberModel = MemberParser.parseMemberFromUserProfileAPI(context, response);
            MemberController.openMemberProfile(activity, memberModel, null);

            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object reference, String response) {

    }
}
