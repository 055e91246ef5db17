/*
 * Holds one shared audio format (16000 Hz, mono, 16-bit PCM) and builds microphone recorders and
 * music-stream players in that format. Callers first ask for the minimum buffer size, then pass it
 * to the matching factory method. The factories return an unstarted AudioRecord or a
 * streaming-mode AudioTrack.
 */
package com.caltevan.safetalk.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

public class AudioInitialize {

    static int frequence = 16000;
    /* 声道数目录 */
    static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    /* 采样精度录 */
    static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    boolean isRecording = false; // 录音状态判断


    /**
     * 初始化 Audio 录制数据
     */
    public static int initializeAudioRecordBufferSize(){
        // A negative result is a platform error code, not a byte count.
        int audioRecordBufferSize = AudioRecord.getMinBufferSize(frequence, channelConfig,audioEncoding);
        return audioRecordBufferSize;
    }

    /**
     * 初始化 Audio 播放数据
     */
    public static int initializeAudioTrackBufferSize(){
        int audioTrackBufferSize = AudioTrack.getMinBufferSize(frequence, channelConfig,audioEncoding);
        return audioTrackBufferSize;
    }

    /**
     * 初始化 AudioRecord
     */
    public static AudioRecord initializeAudioRecord(int audioRecordBufferSize){
        // The recorder is returned without being started or checked. The caller must call
        // startRecording and may need to check getState.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                frequence, channelConfig, audioEncoding, audioRecordBufferSize);
        return audioRecord;
    }

    /**
     * 初始化播放器
     */
    public static AudioTrack initializeAudioTrack(int audioTrackBufferSize){
        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequence,
                channelConfig, audioEncoding, audioTrackBufferSize, AudioTrack.MODE_STREAM);
        return audioTrack;
    }

}
