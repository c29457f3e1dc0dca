/*
 * Builds a full-size overlay from the video_controller layout and sends its button taps, seek-bar
 * drags and touch gestures to a MediaPlayerControlListener, which does the actual playback.
 * Builder collects the activity, the listener, the title and three feature flags, and build adds
 * the view to the anchor at MATCH_PARENT size. Each touch goes first to a ScaleGestureDetector for
 * pinch zoom and then to a GestureDetector. That detector's onDown records position, volume and
 * brightness, and later onScroll calls measure the swipe from that record. While the view is
 * attached, a runnable refreshes the seek bar and times every second, and a lock flag blocks
 * swipes, zoom, the seek bar and every button except the lock itself.
 */
package com.cyrovel.videoplayer.videoPlayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.ScreenCamara;
import com.cyrovel.videoplayer.activities.VideoPlayerActivity;

import java.util.Locale;

/**
 * The player's controls, drawn over the whole video area: buttons, seek bar and times, and the
 * swipe and pinch gestures.
 */
public class VideoControllerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Playback operations the controller calls. It treats positions and durations as milliseconds,
     * both in stringForTime and in SWIPE_SEEK_SPAN.
     */
    public interface MediaPlayerControlListener {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seek(int position);

        boolean isPlaying();

        boolean isComplete();

        /**
         * setProgress treats this as 0 to 100 and scales it to the seek bar's max for the
         * secondary progress.
         */
        int getBufferPercentage();

        boolean isLandscape();

        void toggleRotateScreen();

        /**
         * Receives one entry of ResizeSurfaceView.SCREEN_SIZES at a time, cycled by the
         * screen-size button.
         */
        void changeScreenSize(String screenSize);

        /**
         * Receives ResizeSurfaceView.ZOOM_IN or ZOOM_OUT, one call per zoom step.
         */
        void zoomVideo(String pinch);

        void exit();
    }

    /** A swipe across the whole width seeks one minute. */
    private static final int SWIPE_SEEK_SPAN = 60000;
    /**
     * Values of mSwipe; 0 means the current gesture has not chosen a mode yet.
     */
    private static final int SWIPE_SEEK = 1;
    private static final int SWIPE_BRIGHTNESS = 2;
    private static final int SWIPE_VOLUME = 3;
    /**
     * Set once a second finger appears during a scroll; swipe then matches none of its branches,
     * so that gesture changes nothing until the next onDown resets mSwipe.
     */
    private static final int SWIPE_PINCH = 4;

    private final Activity mActivity;
    private final MediaPlayerControlListener mListener;
    private final boolean mCanControlBrightness;
    private final boolean mCanControlVolume;
    private final boolean mCanSeekVideo;
    private final AudioManager mAudioManager;
    private final View mBars;
    private final TextView mTitle;
    private final TextView mCurrentTime;
    private final TextView mEndTime;
    private final TextView mInfo;
    private final SeekBar mSeekBar;
    private final Button mPausePlay;
    private final Button mLock;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private boolean mLocked;
    /**
     * Index into ResizeSurfaceView.SCREEN_SIZES; it starts at 0, so the first click applies entry
     * 1.
     */
    private int mScreenSize;
    private int mSwipe;
    /**
     * mStartPosition, mStartVolume and mStartBrightness are captured in onDown, so each swipe is
     * measured from the gesture's start, not added step by step.
     */
    private int mStartPosition;
    private int mStartVolume;
    private float mStartBrightness;

    /**
     * Reposts itself every 1000 ms; onAttachedToWindow starts the loop and onDetachedFromWindow
     * removes it.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            postDelayed(this, 1000);
        }
    };

    private final Runnable mHideInfo = new Runnable() {
        @Override
        public void run() {
            mInfo.setVisibility(GONE);
        }
    };

    private VideoControllerView(Builder builder) {
        super(builder.activity);
        mActivity = builder.activity;
        mListener = builder.listener;
        mCanControlBrightness = builder.canControlBrightness;
        mCanControlVolume = builder.canControlVolume;
        mCanSeekVideo = builder.canSeekVideo;
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        // The view itself is the root, so the inflated children sit inside this FrameLayout and
        // findViewById can reach them.
        LayoutInflater.from(mActivity).inflate(R.layout.video_controller, this);
        mBars = findViewById(R.id.controller_bars);
        mTitle = findViewById(R.id.controller_title);
        mCurrentTime = findViewById(R.id.controller_current_time);
        mEndTime = findViewById(R.id.controller_end_time);
        mInfo = findViewById(R.id.controller_info);
        mSeekBar = findViewById(R.id.controller_seek_bar);
        mPausePlay = findViewById(R.id.controller_pause_play);
        mLock = findViewById(R.id.controller_lock);
        mSeekBar.setOnSeekBarChangeListener(this);
        int[] buttons = {R.id.controller_exit, R.id.controller_lock, R.id.controller_previous, R.id.controller_pause_play,
                R.id.controller_next, R.id.controller_screen_size, R.id.controller_rotate, R.id.controller_snapshot};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        setVideoTitle(builder.title);
        // mListener is already set, so this can read the playback state to set the first label and
        // times.
        togglePausePlay();

        mGestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Clears the mode so every new gesture picks seek, brightness or volume afresh.
                mSwipe = 0;
                mStartPosition = mListener.getCurrentPosition();
                mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float brightness = mActivity.getWindow().getAttributes().screenBrightness;
                // A negative screenBrightness means the window has no override and follows the
                // system setting, so the swipe starts from 0.5.
                mStartBrightness = brightness < 0 ? 0.5f : brightness;
                // Returning true from onDown lets the detector go on to deliver scroll and tap
                // events for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                toggleControllerView();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e2.getPointerCount() > 1) {
                    mSwipe = SWIPE_PINCH;
                }
                if (!mLocked) {
                    // The offsets are taken from the first down event, not from the per-step
                    // distances; dy is e1 minus e2, so moving up is positive.
                    swipe(e2.getX() - e1.getX(), e1.getY() - e2.getY(), e1.getX());
                }
                return true;
            }
        });

        mScaleDetector = new ScaleGestureDetector(mActivity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each change of a tenth since the last step zooms one step.
                float factor = detector.getScaleFactor();
                // Returning false leaves the detector's baseline span in place, so the factor
                // builds up across events: 1.05 does nothing, and a later 1.12 against the same
                // baseline zooms in once.
                if (factor < 1.1f && factor > 0.9f) {
                    return false;
                }
                if (!mLocked) {
                    // Even while locked, this returns true, so the baseline moves on and no zoom
                    // builds up behind the lock.
                    mListener.zoomVideo(factor > 1 ? ResizeSurfaceView.ZOOM_IN : ResizeSurfaceView.ZOOM_OUT);
                }
                return true;
            }
        });
    }

    /**
     * Applies a one-finger swipe, dx rightwards and dy upwards from where it went down at startX:
     * sideways seeks, up and down sets the brightness on the left half, the volume on the right.
     */
    private void swipe(float dx, float dy, float startX) {
        if (mSwipe == 0) {
            // The mode is chosen on the first scroll only. For example, dx 30 and dy -10 picks
            // seek; dx 5 and dy 40 starting at x 100 on a 1080-wide view picks brightness.
            mSwipe = Math.abs(dx) > Math.abs(dy) ? SWIPE_SEEK : startX < getWidth() / 2f ? SWIPE_BRIGHTNESS : SWIPE_VOLUME;
        }
        if (mSwipe == SWIPE_SEEK && mCanSeekVideo) {
            int duration = mListener.getDuration();
            // On a 1080-px view, dx 540 adds 30000 ms to the start position; the result is clamped
            // to 0..duration.
            int position = Math.max(0, Math.min(duration, mStartPosition + (int) (dx / getWidth() * SWIPE_SEEK_SPAN)));
            mListener.seek(position);
            setProgress();
            showInfo(stringForTime(position) + " / " + stringForTime(duration));
        } else if (mSwipe == SWIPE_BRIGHTNESS && mCanControlBrightness) {
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            // Adds the fraction of the view height swiped, clamped to 0.01..1. For example, a
            // start of 0.5 and a swipe up a quarter of the height gives 0.75.
            params.screenBrightness = Math.max(0.01f, Math.min(1f, mStartBrightness + dy / getHeight()));
            mActivity.getWindow().setAttributes(params);
            showInfo(getResources().getString(R.string.player_brightness, Math.round(params.screenBrightness * 100)));
        } else if (mSwipe == SWIPE_VOLUME && mCanControlVolume) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Scales the swipe to the stream's range. With max 15, swiping up a third of the
            // height adds 5 steps, clamped to 0..max.
            int volume = Math.max(0, Math.min(max, mStartVolume + Math.round(dy / getHeight() * max)));
            // Flag 0 asks the system not to show its own volume panel, so only showInfo reports
            // the change.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showInfo(getResources().getString(R.string.player_volume, volume));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the scale detector first. Returning true keeps the rest
        // of the gesture coming to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The lock is checked before the locked guard, so it can always be switched back.
        if (id == R.id.controller_lock) {
            mLocked = !mLocked;
            mLock.setText(mLocked ? R.string.player_unlock : R.string.player_lock);
            // The seek bar is disabled separately, because drags on it reach onProgressChanged and
            // never pass through the guard below.
            mSeekBar.setEnabled(!mLocked);
        } else if (mLocked) {
            return;
        } else if (id == R.id.controller_pause_play) {
            if (mListener.isPlaying()) {
                mListener.pause();
            } else {
                mListener.start();
            }
            // Refreshes the label after the state change, so it shows what the next tap will do.
            togglePausePlay();
        } else if (id == R.id.controller_next) {
            ((VideoPlayerActivity) mActivity).loadNextVideo();
        } else if (id == R.id.controller_previous) {
            ((VideoPlayerActivity) mActivity).loadPreviousVideo();
        } else if (id == R.id.controller_screen_size) {
            // Wraps around: with three sizes the index goes 1, 2, 0, 1.
            mScreenSize = (mScreenSize + 1) % ResizeSurfaceView.SCREEN_SIZES.length;
            mListener.changeScreenSize(ResizeSurfaceView.SCREEN_SIZES[mScreenSize]);
            showInfo(ResizeSurfaceView.SCREEN_SIZES[mScreenSize]);
        } else if (id == R.id.controller_rotate) {
            mListener.toggleRotateScreen();
        } else if (id == R.id.controller_snapshot) {
            ((ScreenCamara) mActivity).onCamaraClick(v);
        } else if (id == R.id.controller_exit) {
            mListener.exit();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only real drags seek. setProgress from the update loop also triggers this callback, with
        // fromUser false, and would otherwise seek back to where the video already is.
        if (fromUser) {
            // Uses long arithmetic because 7200000 ms times progress 1000 exceeds the int range;
            // progress 500 of 1000 on that duration gives 3600000.
            int position = (int) ((long) mListener.getDuration() * progress / seekBar.getMax());
            mListener.seek(position);
            mCurrentTime.setText(stringForTime(position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the one-second refresh loop; posting runs the first update on the UI thread.
        post(mUpdateProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the loop before detaching, so it does not keep reposting for a view that is
        // gone.
        removeCallbacks(mUpdateProgress);
        super.onDetachedFromWindow();
    }

    private void setProgress() {
        int position = mListener.getCurrentPosition();
        int duration = mListener.getDuration();
        // A zero duration, as before a video is prepared, would divide by zero; the bar is left as
        // it is.
        if (duration > 0) {
            mSeekBar.setProgress((int) ((long) mSeekBar.getMax() * position / duration));
        }
        // With max 1000 and a buffer of 40 percent, the secondary progress is 400.
        mSeekBar.setSecondaryProgress(mListener.getBufferPercentage() * mSeekBar.getMax() / 100);
        mCurrentTime.setText(stringForTime(position));
        mEndTime.setText(stringForTime(duration));
    }

    /**
     * Truncates to whole seconds: 65000 gives 01:05, and 3725000 gives 1:02:05, whose hour has no
     * leading zero.
     */
    private static String stringForTime(int ms) {
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setVideoTitle(String title) {
        mTitle.setText(title);
    }

    /** Shows or hides the bars; gestures stay on. */
    public void toggleControllerView() {
        mBars.setVisibility(mBars.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public boolean isLocked() {
        return mLocked;
    }

    /** The video has ended: shows the bars at the end position, with replay on the play control. */
    public void resetMediaController() {
        mBars.setVisibility(VISIBLE);
        togglePausePlay();
    }

    /** Makes the play control show what a tap does (replay, pause or play), and the times. */
    public void togglePausePlay() {
        // Times are refreshed first. For the label, completion takes precedence over the playing
        // state.
        setProgress();
        mPausePlay.setText(mListener.isComplete() ? R.string.player_replay
                : mListener.isPlaying() ? R.string.player_pause : R.string.player_play);
    }

    public void showInfo(String info) {
        mInfo.setText(info);
        mInfo.setVisibility(VISIBLE);
        // Removing the pending hide first means the text stays for one second after the last call,
        // so a long swipe keeps it visible.
        removeCallbacks(mHideInfo);
        postDelayed(mHideInfo, 1000);
    }

    /**
     * The three flags default to false, so seeking, brightness and volume swipes do nothing unless
     * they are enabled.
     */
    public static class Builder {
        private final Activity activity;
        private final MediaPlayerControlListener listener;
        private String title;
        private boolean canControlBrightness;
        private boolean canControlVolume;
        private boolean canSeekVideo;

        public Builder(Activity activity, MediaPlayerControlListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder withVideoTitle(String title) {
            this.title = title;
            return this;
        }

        /** The controller covers the whole anchor and needs no reference to the surface. */
        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            return this;
        }

        public Builder canControlBrightness(boolean can) {
            this.canControlBrightness = can;
            return this;
        }

        public Builder canControlVolume(boolean can) {
            this.canControlVolume = can;
            return this;
        }

        public Builder canSeekVideo(boolean can) {
            this.canSeekVideo = can;
            return this;
        }

        /** Adds the controller over the whole anchor. */
        public VideoControllerView build(ViewGroup anchorView) {
            VideoControllerView controller = new VideoControllerView(this);
            // The controller is added as the anchor's last child at full size, so it is drawn over
            // the video and receives the touches.
            anchorView.addView(controller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return controller;
        }
    }
}
