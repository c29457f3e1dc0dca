/*
 * Reads one of two serializable extras. An ImageModel under "images" is drawn with Glide and the
 * VideoView is hidden; otherwise a TempVideoModel under "videos" is played and the ImageView is
 * hidden.
 */
package com.cyrovel.videoplayer.status;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyrovel.videoplayer.R;

/**
 * Shows the status image of the "images" extra, or plays the status video of the "videos" extra.
 */
public class DisplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        ImageView imageView = findViewById(R.id.display_image);
        VideoView videoView = findViewById(R.id.display_video);
        ImageModel image = (ImageModel) getIntent().getSerializableExtra("images");
        // When both extras are present, the image wins.
        if (image != null) {
            videoView.setVisibility(View.GONE);
            Glide.with(this).load(image.getImagePath()).into(imageView);
        } else {
            // This branch runs only without an "images" extra, so the caller must supply "videos";
            // without it video is null.
            TempVideoModel video = (TempVideoModel) getIntent().getSerializableExtra("videos");
            imageView.setVisibility(View.GONE);
            videoView.setVideoPath(video.getVideoPath());
            // Playback starts right away and has no media controller attached.
            videoView.start();
        }
    }
}
