/*
 * Serializable name and path of a status video, filled through setters and passed as the "videos"
 * extra, from which DisplayActivity reads the path to play.
 */
package com.cyrovel.videoplayer.status;

import java.io.Serializable;

public class TempVideoModel implements Serializable {
    private String videoName;
    private String videoPath;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
