/*
 * Plays the video whose address comes as the "url" extra in a VideoView with playback controls,
 * starting as soon as the screen is created.
 */
package com.teldavo.ioutside.homepage.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.teldavo.ioutside.R;

/**
 * Plays the video at the "url" extra.
 */
public class LightPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_play);
        VideoView videoView = (VideoView) findViewById(R.id.vv_light_play);
        videoView.setMediaController(new MediaController(this));
        // The "url" extra is required, since Uri.parse throws on null.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
