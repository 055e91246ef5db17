package com.caltevan.utils;

import android.media.MediaMetadataRetriever;

import com.caltevan.akario.XMPPServiceController;

public class AudioUtils {



    /**
     * Reads the duration of an audio file.
     *
     * @param filePath path of the audio file
     * @return duration in milliseconds, or 0 if it cannot be read
     */
    public static long calcAudioDuration(String  filePath){
        long time = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(filePath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            XMPPServiceController.showLog("time: "+duration);
            // A missing duration makes parseLong throw, and the catch then returns 0, the same
            // value as an unreadable file.
            time = Long.parseLong(duration);
            mmr.release();
        } catch (Exception e){
            XMPPServiceController.printStackTrace(e);
        }
        return time ;
    }

}
