/*
 * Records microphone audio into the app's private files directory on an AsyncTask background
 * thread, then reports the outcome to a Handler. doInBackground takes a base name as params[0] and
 * configures MediaRecorder for AAC in an MPEG-4 container using the class's rate, channel and
 * bitrate constants. It keeps recording until another thread calls setIsRecording(false).
 * onPostExecute then sends either the error string resource given to the constructor or a
 * FileModel for the recorded file.
 */
package com.caltevan.safetalk.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.utils.FileUtil;

import java.io.File;

public class AudioRecordTask extends AsyncTask<Object, Void, File>
{


  /**
   * Loads the native library backing the native encoder methods once, when the class initializes.
   * A load failure makes class initialization fail.
   */
  static
  {
    System.loadLibrary("mp3lame");
  }

  public static final int BITRATE = 16;
  protected static final int SAMPLE_RATE =
      AudioInitialize.frequence;
  protected static final int NUM_CHANNELS = 1;
  protected static final int QUALITY = 2;
  protected static final int MODE = 1;

  /**
   * volatile so the loop in doInBackground sees a stop request made from another thread.
   */
  protected volatile boolean isRecording = true;
  protected int errorMessage = 0;
  protected Context context;
  protected Handler handler;

  public AudioRecordTask(Context context, Handler handler, int errorMessage)
  {
    this.context = context;
    this.handler = handler;
    this.errorMessage = errorMessage;
  }


  public boolean isRecording()
  {
    return isRecording;
  }

  public void setIsRecording(boolean isRecording)
  {
    this.isRecording = isRecording;
  }

  @Override
  protected File doInBackground(Object... params)
  {
    String audio_path = (String) params[0];
    File mp3File = null;
    try
    {
      // Example: base name "voice1" gives the path <filesDir>/voice1.mp3.
      String mp3_path = context.getFilesDir() + "/" + audio_path + ".mp3";

      MediaRecorder recorder = new MediaRecorder();
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      // The encoder takes bits per second, so BITRATE (kbps) is scaled.
      recorder.setAudioEncodingBitRate(BITRATE * 1000);
      recorder.setAudioSamplingRate(SAMPLE_RATE);
      recorder.setAudioChannels(NUM_CHANNELS);
      recorder.setOutputFile(mp3_path);
      recorder.prepare();
      recorder.start();

      // record until setIsRecording(false) is called
      while (isRecording)
      {

      }
      recorder.stop();
      recorder.reset();
      recorder.release();

      // Any exception during setup, recording or stopping skips this line and leaves mp3File null,
      // which onPostExecute turns into the error message.
      mp3File = FileUtil.getFile(mp3_path);
    } catch (Exception e)
    {
      XMPPServiceController.printStackTrace(e);
    }
    return mp3File;
  }

  @Override
  protected void onPostExecute(File mp3File)
  {
    Message msg = null;
    // The message codes 6 and 1000003 let the receiving Handler tell the error text apart from the
    // FileModel result.
    if (mp3File == null)
    {
      msg = handler.obtainMessage(6, context.getString(errorMessage));
    } else
    {


      FileModel fileModel = new FileModel(mp3File.getAbsolutePath());

      msg = Message.obtain(null,
          1000003, fileModel);
    }
    handler.sendMessage(msg);
  }

  protected native void initEncoder(int numChannels, int sampleRate,
                                    int bitRate, int mode, int quality);


  protected native int encodeFile(String sourcePath, String targetPath);


  protected native void destroyEncoder();
}
