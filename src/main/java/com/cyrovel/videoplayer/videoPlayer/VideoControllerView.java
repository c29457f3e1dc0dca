package com.cyrovel.videoplayer.videoPlayer;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoControllerView extends FrameLayout {

    public interface MediaPlayerControlListener {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seek(int position);

        boolean isPlaying();

        boolean isComplete();

        int getBufferPercentage();

        boolean isLandscape();

        void toggleRotateScreen();

        void changeScreenSize(String screenSize);

        void zoomVideo(String pinch);

        void exit();
    }

    private VideoControllerView(Builder builder) {
        super(builder.activity);
    }

    public void setVideoTitle(String title) {
    }

    public void toggleControllerView() {
    }

    public boolean isLocked() {
        return false;
    }

    public void resetMediaController() {
    }

    public void togglePausePlay() {
    }

    public void showInfo(String info) {
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity, MediaPlayerControlListener listener) {
            this.activity = activity;
        }

        public Builder withVideoTitle(String title) {
            return this;
        }

        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            return this;
        }

        public Builder canControlBrightness(boolean can) {
            return this;
        }

        public Builder canControlVolume(boolean can) {
            return this;
        }

        public Builder canSeekVideo(boolean can) {
            return this;
        }

        public VideoControllerView build(ViewGroup anchorView) {
            return new VideoControllerView(this);
        }
    }
}
