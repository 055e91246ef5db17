/* Stand-in for XhsEmoticonsKeyboard (sj.keyboard.widget.RecordVoiceButton): records with MediaRecorder. */
package sj.keyboard.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

/**
 * Press and hold to record a voice message into the cache folder; letting go hands the file and
 * its length in seconds to the listener. A press shorter than a second, or a cancelled touch,
 * drops the recording.
 */
public class RecordVoiceButton extends Button {

    public interface RecorderFinishListener {
        void recorderFinish(File voiceFile, int duration);
    }

    private static final String TAG = "RecordVoiceButton";

    private RecorderFinishListener recorderFinishListener;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public RecordVoiceButton(Context context) {
        this(context, null);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setRecorderFinishListener(RecorderFinishListener listener) {
        this.recorderFinishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                stopRecording(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                stopRecording(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        voiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        startTime = SystemClock.elapsedRealtime();
        setText("松开 结束");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot record", e);
            releaseRecorder();
        }
    }

    private void stopRecording(boolean keep) {
        setText("按住 说话");
        boolean recorded = recorder != null;
        if (recorded) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                recorded = false;
            }
        }
        releaseRecorder();
        int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (keep && recorded && duration >= 1 && voiceFile != null && voiceFile.exists()) {
            if (recorderFinishListener != null) {
                recorderFinishListener.recorderFinish(voiceFile, duration);
            }
        } else if (voiceFile != null) {
            voiceFile.delete();
        }
        voiceFile = null;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
