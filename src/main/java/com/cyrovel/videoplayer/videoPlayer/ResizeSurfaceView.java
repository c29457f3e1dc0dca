package com.cyrovel.videoplayer.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The video's surface, sized by the screen-size mode and by pinch zooming.
 */
public class ResizeSurfaceView extends SurfaceView {

    /** The screen-size modes, in the order the controller steps through them. */
    public static final String[] SCREEN_SIZES = {"Fit Screen", "Crop", "Stretch", "Original"};
    /**
     * zoomVideo checks only for ZOOM_IN; any other value, ZOOM_OUT included, shrinks.
     */
    public static final String ZOOM_IN = "ZoomIn";
    public static final String ZOOM_OUT = "ZoomOut";
    /**
     * Each zoom step is 10% of the mode's width.
     */
    private static final int ZOOM_STEP = 10;
    private static final int MIN_ZOOM = 10;
    private static final int MAX_ZOOM = 300;

    private int mMinWidth;
    private int mMaxWidth;
    private int mZoomPercentage = 100;

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the surface for the video in the given area: "Fit Screen" shows the whole video,
     * "Crop" fills the area keeping the aspect ratio, "Stretch" fills it, "Original" uses the
     * video's own pixels.
     */
    public void adjustSize(float surfaceViewWidth, float surfaceViewHeight, int videoWidth, int videoHeight, String screenSize) {
        int[] size = measure(surfaceViewWidth, surfaceViewHeight, videoWidth, videoHeight, screenSize);
        setSize(size[0], size[1]);
    }

    /** Zooming keeps the width between a tenth and three times the video's width. */
    public void saveMinMaxVideoSize(int videoWidth, int videoHeight) {
        // Integer percent of the video width: 1280 gives 128 to 3840. This must run before
        // zoomVideo, otherwise both bounds are 0 and zooming clamps the width to 0.
        mMinWidth = videoWidth * MIN_ZOOM / 100;
        mMaxWidth = videoWidth * MAX_ZOOM / 100;
    }

    /**
     * Grows ("ZoomIn") or shrinks ("ZoomOut") the surface by a tenth of the mode's size for the
     * video in the surface; that size is 100%.
     */
    public void zoomVideo(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight, String screenSize, String pinch) {
        // base is the size that counts as 100%.
        int[] base = measure(surfaceWidth, surfaceHeight, videoWidth, videoHeight, screenSize);
        int step = base[0] * ZOOM_STEP / 100;
        // Zooming starts from the current width, so steps add up until adjustSize sets a new size:
        // base 1000, width 1000, ZoomIn gives 1100.
        int width = getLayoutParams().width + (ZOOM_IN.equals(pinch) ? step : -step);
        width = Math.max(mMinWidth, Math.min(mMaxWidth, width));
        // Relative to the mode's width, not the video's: 1100 on base 1000 gives 110.
        mZoomPercentage = Math.round(width * 100f / base[0]);
        // The height keeps base's ratio: 1100 wide on base 1000x562 gives 618.
        setSize(width, Math.round((float) width * base[1] / base[0]));
    }

    public int getZoomPercentage() {
        return mZoomPercentage;
    }

    /**
     * Any unknown mode falls to "Fit Screen", and a null mode throws in the switch. Video 640x480
     * in a 1920x1080 area: Fit scales by 2.25 to 1440x1080, Crop by 3 to 1920x1440.
     */
    private static int[] measure(float areaWidth, float areaHeight, int videoWidth, int videoHeight, String screenSize) {
        float scale;
        switch (screenSize) {
            case "Stretch":
                // Stretch ignores the video's size and aspect ratio.
                return new int[]{(int) areaWidth, (int) areaHeight};
            case "Original":
                scale = 1;
                break;
            case "Crop":
                scale = Math.max(areaWidth / videoWidth, areaHeight / videoHeight);
                break;
            default:
                scale = Math.min(areaWidth / videoWidth, areaHeight / videoHeight);
        }
        return new int[]{Math.round(videoWidth * scale), Math.round(videoHeight * scale)};
    }

    /**
     * The view must already have layout params from its parent. setLayoutParams asks for a new
     * layout.
     */
    private void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
