package com.cyrovel.videoplayer.status;

import android.graphics.Bitmap;

public class VideosModel {
    private String videoName;
    private String videoPath;
    private Bitmap bitmap;

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
