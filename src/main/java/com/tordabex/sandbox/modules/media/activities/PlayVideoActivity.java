/*
 * Reads both extras in onCreate and hands the VideoView, which has a MediaController attached,
 * either the local file or the remote URI. It then starts playback and pauses it again in onPause.
 * When neither source is usable, the activity closes at once.
 */
package com.tordabex.sandbox.modules.media.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tordabex.sandbox.R;

import java.io.File;

/**
 * Plays a video full screen: the downloaded copy ("param_path") when it is on the device, otherwise the
 * stream at "param_url".
 */
public class PlayVideoActivity extends Activity {

    public static final String PARAM_URL = "param_url";
    public static final String PARAM_PATH = "param_path";

    private VideoView vv_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        vv_video = (VideoView) findViewById(R.id.vv_video);
        vv_video.setMediaController(new MediaController(this));

        String url = getIntent().getStringExtra(PARAM_URL);
        String path = getIntent().getStringExtra(PARAM_PATH);
        // The local path wins only if it is set and the file still exists; a stale path falls back
        // to the URL.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            vv_video.setVideoPath(path);
        } else if (!TextUtils.isEmpty(url)) {
            vv_video.setVideoURI(Uri.parse(url));
        } else {
            finish();
            // Returning here skips start(), since no source was given to the view.
            return;
        }
        vv_video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing resumes playback on return, so the user restarts it with the controller.
        vv_video.pause();
    }
}
