/*
 * Plays a file of 16-bit samples through an AudioTrack on an AsyncTask background thread.
 * doInBackground takes the file path as params[0] and reads the file as big-endian shorts through
 * DataInputStream, in chunks sized by AudioInitialize. Each chunk is written to the track. Another
 * thread can end playback early with setIsPlaying(false), which the loop checks between chunks.
 */
package com.caltevan.safetalk.media;

import android.media.AudioTrack;
import android.os.AsyncTask;

import com.caltevan.akario.XMPPServiceController;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayTask extends AsyncTask<Object, Void, Void>
{


  private boolean isPlaying = true;


  public void setIsPlaying(boolean isPlaying)
  {
    this.isPlaying = isPlaying;
  }

  @Override
  protected Void doInBackground(Object... params)
  {


    String fileName = (String) params[0];
    File file = new File(fileName);
    // A missing file is created empty, together with its parent directories, so the read loop
    // finds nothing available and playback ends at once.
    if (!file.exists())
    {
      File parent = file.getParentFile();
      if (!parent.exists())
      {
        parent.mkdirs();
      }

      try
      {
        file.createNewFile();
      } catch (IOException e)
      {
        XMPPServiceController.printStackTrace(e);
      }
    }

    try
    {
      DataInputStream dis = new DataInputStream(
          new BufferedInputStream(new FileInputStream(file)));

      int sizeInShorts = AudioInitialize.initializeAudioTrackBufferSize();

      AudioTrack audioTrack = AudioInitialize
          .initializeAudioTrack(sizeInShorts);

      short[] buffer = new short[sizeInShorts];
      audioTrack.play();


      // feed the file to the track one buffer at a time until stopped or exhausted
      while (isPlaying && dis.available() > 0)
      {

        int i = 0;
        // The last chunk may be partial, so only the i shorts actually read are written. Example:
        // 5000 shorts with a 2048 buffer gives writes of 2048, 2048 and 904.
        while (dis.available() > 0 && i < buffer.length)
        {
          buffer[i] = dis.readShort();
          i++;
        }
        audioTrack.write(buffer, 0, i);
      }
      // The track is stopped and released once the loop ends, whether it was stopped early or
      // reached the end of the file.
      audioTrack.stop();
      audioTrack.release();

      dis.close();
    } catch (Exception e)
    {
      XMPPServiceController.printStackTrace(e);
    }


    return null;
  }

  @Override
  protected void onPostExecute(Void aVoid)
  {
    super.onPostExecute(aVoid);
  }
}
