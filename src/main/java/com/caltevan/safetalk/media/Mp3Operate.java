/*
 * Plays MP3 audio from a file path, or from Base64 bytes that are first written to a randomly
 * named .mp3 in the app's files directory. Each instance owns one MediaPlayer and remembers the
 * FileModel being played. Completion and cancelPlay both release the player, null the field, clear
 * the playing flag, unregister the instance from MediaController and report the end to the service
 * client.
 */
package com.caltevan.safetalk.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.MediaController;
import com.caltevan.akario.model.FileModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import tigase.jaxmpp.core.client.Base64;

public class Mp3Operate implements MediaPlayer.OnCompletionListener {

    MediaPlayer mp = new MediaPlayer();
    FileModel fileModel=null;

    public boolean playMp3(String inFilename,FileModel fileModel) {
        boolean success=true;
        try {
            FileInputStream fis=new FileInputStream(new File(inFilename));
            mp.setDataSource(fis.getFD());
            mp.setOnCompletionListener(this);
            // The model is stored before prepare so that getFilePath, used in the start message,
            // and onCompletion both see it.
            this.fileModel=fileModel;
            mp.prepare();
            mp.start();
            fileModel.setPlaying(true);
            // 213: playback started
            XMPPServiceController.sendToServiceCurrentClient(Message.obtain(null,
                    213, getFilePath()));
            // MediaPlayer keeps its own handle to the descriptor once setDataSource returns, so
            // closing the stream after start does not stop playback.
            fis.close();
        } catch (Exception e) {
            fileModel.setPlaying(false);
            mp.release();
            XMPPServiceController.printStackTrace(e);
            success=false;
        }
        return success;
    }

    private String createTemporaryAudioFile(String base64EncodedBytes, FileModel fileModel, Context context) throws IOException {
        InputStream in = new ByteArrayInputStream(Base64.decode(base64EncodedBytes));
        File dst = getDownloadFileDst(context, UUID.randomUUID().toString() + ".mp3");
        FileOutputStream out = new FileOutputStream(dst);
        String path = dst.getAbsolutePath();


        byte[] buffer = new byte[4096];
        int readed = 0;
        // For a ByteArrayInputStream, available() is the count of unread bytes, so the loop copies
        // everything. For example, 10000 decoded bytes are written as 4096, 4096 and 1808.
        while (in.available() > 0) {
            readed = in.read(buffer);
            out.write(buffer, 0, readed);
        }
        in.close();
        out.close();
        return path;
    }
    public boolean playMp3(String encodeBytes, FileModel fileModel, Context context){
        boolean bool=false;
        try {
            String temFilePath = createTemporaryAudioFile(encodeBytes, fileModel,context);
            // The path is set on the model before playback so the start message carries the
            // temporary file's path.
            fileModel.setFilePath(temFilePath);
            playMp3(temFilePath,fileModel);
            // true means the file was written; the return value of the path-based playMp3 is not
            // used.
            bool=true;
        }catch (Exception ignored){
            bool=false;
        }
        return bool;
    }
    public boolean cancelPlay() {
        if (mp == null) {
            return false;
        } else {
            mp.stop();
            // Reuses the completion cleanup, so a cancelled play also sends the end message. Once
            // mp has been nulled, later calls return false.
            onCompletion(mp);

        }
        return true;
    }

    private static File getDownloadFileDst(Context context, String url) throws IOException {
        File f = new File(context.getFilesDir() + "/" + url);
        if (!f.exists()) {
            File subDirs = f.getParentFile();
            if (!subDirs.exists()) {
                subDirs.mkdirs();
            }
            f.createNewFile();
        }
        return f;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fileModel.setPlaying(false);
        mp.release();
        this.mp = null;
        MediaController.removeMp3Operate(fileModel);
        // 214: playback ended
        XMPPServiceController.sendToServiceCurrentClient(Message.obtain(null,
                214, getFilePath()));
    }
    protected String getFilePath(){
        return fileModel==null? null : fileModel.getFilePath();
    }
}
