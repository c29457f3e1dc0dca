package com.cyrovel.videoplayer.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ResizeSurfaceView extends SurfaceView {

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void adjustSize(float surfaceViewWidth, float surfaceViewHeight, int videoWidth, int videoHeight, String screenSize) {
    }

    public void saveMinMaxVideoSize(int videoWidth, int videoHeight) {
    }

    public void zoomVideo(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight, String screenSize, String pinch) {
    }

    public int getZoomPercentage() {
        return 100;
    }
}
