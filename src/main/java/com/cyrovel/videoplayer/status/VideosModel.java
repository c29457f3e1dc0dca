/*
 * Grid entry for one status video built by TabVideos: its file name, absolute path and thumbnail
 * bitmap, which may be null. It keeps the Bitmap in memory and, unlike the other status models, is
 * not Serializable.
 */
package com.cyrovel.videoplayer.status;

import android.graphics.Bitmap;

public class VideosModel {
    private String videoName;
    private String videoPath;
    private Bitmap bitmap;

    public VideosModel(String videoName, String videoPath, Bitmap bitmap) {
        this.videoName = videoName;
        this.videoPath = videoPath;
        this.bitmap = bitmap;
    }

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
