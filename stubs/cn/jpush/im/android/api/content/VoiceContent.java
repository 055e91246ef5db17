/* Stand-in for the JMessage SDK: a voice recording kept as a file on the device. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.FileNotFoundException;

public class VoiceContent extends MessageContent {
    private String localPath;
    private int duration;

    public VoiceContent(File voiceFile, int duration) throws FileNotFoundException {
        if (voiceFile == null || !voiceFile.isFile()) {
            throw new FileNotFoundException(String.valueOf(voiceFile));
        }
        this.localPath = voiceFile.getAbsolutePath();
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }
}
