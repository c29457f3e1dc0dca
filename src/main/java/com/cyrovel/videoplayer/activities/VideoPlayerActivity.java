/*
 * Plays a list of local videos on a SurfaceView through a MediaPlayer, with a VideoControllerView
 * that calls back into this activity to play, pause, seek, resize, zoom, rotate, take a snapshot
 * and exit. onCreate reads the list and start index from the intent's "video_info" bundle, or else
 * uses the intent's data Uri, pauses PlayService's player if it is playing, and registers for
 * surface events. surfaceCreated then builds the player, and onPrepared starts playback and picks
 * the orientation from the video's shape. mp, controller and the static mVideoUri are shared by
 * these paths: loadVideo swaps the current item and rebuilds the player, while surface and
 * lifecycle callbacks pause, reattach or release it. An interstitial ad, chosen by Ads.AD_TYPE, is
 * loaded in onCreate and may be shown on back.
 */
package com.cyrovel.videoplayer.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pelsanex.media.manager.PlayManager;
import com.pelsanex.media.service.PlayService;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.Utils.ExtractThumbUtility;
import com.cyrovel.videoplayer.Utils.ScreenCamara;
import com.cyrovel.videoplayer.Utils.ScreenUtil;
import com.cyrovel.videoplayer.models.Video;
import com.cyrovel.videoplayer.videoPlayer.ResizeSurfaceView;
import com.cyrovel.videoplayer.videoPlayer.VideoControllerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, VideoControllerView.MediaPlayerControlListener, ScreenCamara {

    /**
     * File path of the current item, taken from Video.getData(); onCreate and loadVideo turn it
     * into mVideoUri through ExtractThumbUtility.
     */
    private String mVideoPath;
    private String mVideoTitle;
    private View mContentView;
    private View mLoadingView;
    /**
     * Set only in onPrepared and 0 until then, so onConfigurationChanged skips resizing before the
     * first video is prepared.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Null before setupMediaPlayer runs and after resetPlayer or a back press; most control
     * callbacks check for null and fall back to 0 or false.
     */
    MediaPlayer mp;
    ResizeSurfaceView mPreview;
    /**
     * Built on the first setupMediaPlayer call whose prepare succeeds and reused afterwards;
     * whether it is null also decides what surfaceDestroyed does.
     */
    VideoControllerView controller;
    /**
     * Resize mode passed to adjustSize and zoomVideo; changeScreenSize is the only method that
     * changes it.
     */
    private String mScreenSize = "Fit Screen";
    private int videoIndex;
    private boolean mIsComplete;
    /**
     * Recorded in surfaceDestroyed so surfaceCreated resumes only a player that was running when
     * the surface went away.
     */
    private boolean mWasPlaying;
    private List<Video> videos = new ArrayList<>();
    /**
     * Static, so every instance shares it; setupMediaPlayer and takeScreenshot both read the video
     * from this Uri.
     */
    public static Uri mVideoUri;


    @Override
    public void onCamaraClick(View view) {
        // Saves the frame of the video being shown, without the controller overlay.
        createImage(takeScreenshot(mPreview));
    }

    public Bitmap takeScreenshot(View view) {
        // A SurfaceView's picture is never in a drawing cache, so the frame at the current
        // position is read from the video itself.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, mVideoUri);
            // getFrameAtTime takes microseconds and getCurrentPosition gives milliseconds, so
            // 12,345 ms becomes 12,345,000 µs; the long literal makes the product a long so it
            // cannot overflow int. OPTION_CLOSEST asks for the frame nearest that time, not only a
            // key frame.
            return retriever.getFrameAtTime(mp.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
        } finally {
            try {
                // Released in finally so the retriever is freed even when setDataSource or
                // getFrameAtTime throws; an IOException from release is only logged.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 40 in memory, then writes to one fixed name in the external
     * storage root, so each snapshot overwrites the last. Any exception shows "Snapshot Not Saved"
     * instead of the success toast.
     */
    public void createImage(Bitmap bmp) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        File file = new File(Environment.getExternalStorageDirectory() + "/capturedscreenandroid.jpg");
        try {
            // The result is ignored: for an existing file this returns false and the stream below
            // truncates it.
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bos.toByteArray());
            }
            Toast.makeText(this, "Snapshot Captured", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Snapshot Not Saved", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Callers must put videoIndex in range first; the title goes to the existing controller and
     * the player is rebuilt for the new Uri.
     */
    private void loadVideo() {
        mVideoPath = videos.get(videoIndex).getData();
        mVideoTitle = videos.get(videoIndex).getTitle();
        mVideoUri = ExtractThumbUtility.getVideoContentUri(VideoPlayerActivity.this, new File(mVideoPath));
        controller.setVideoTitle(mVideoTitle);
        setupMediaPlayer();
    }

    /**
     * Does nothing when mp is already null, so exit, onDestroy and surfaceDestroyed may each call
     * it; nulling mp tells surfaceCreated and the null checks that a new player is needed.
     */
    private void resetPlayer() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }

    /**
     * Any earlier player is always released first. The two branches differ only in that the second
     * builds the controller when none exists yet.
     */
    private void setupMediaPlayer() {
        // Create a new media player and set the listeners

        resetPlayer();

        mp = new MediaPlayer();
        mp.setOnVideoSizeChangedListener(this);

        if (controller != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            try {
                mp.setDataSource(this, mVideoUri);
                // prepare() blocks until the source is ready and throws on unreadable or missing
                // media; such errors hide the loading view and tell the user.
                mp.prepare();
                mp.setOnPreparedListener(this);
                mp.setOnCompletionListener(this);
                mp.setDisplay(mPreview.getHolder());
            } catch (IllegalArgumentException | IllegalStateException | NullPointerException | IOException | SecurityException e) {
                e.printStackTrace();
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            }
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            try {
                mp.setDataSource(this, mVideoUri);
                mp.prepare();
                mp.setOnPreparedListener(this);
                mp.setOnCompletionListener(this);
                mp.setDisplay(mPreview.getHolder());

                // Brightness, volume and seek gestures are enabled on the container view; as this
                // is the only place it is built, a failed first prepare leaves controller null.
                controller = new VideoControllerView.Builder(this, this).withVideoTitle(mVideoTitle).withVideoSurfaceView(mPreview).canControlBrightness(true).canControlVolume(true).canSeekVideo(true).build(findViewById(R.id.videoSurfaceContainer));
            } catch (IllegalArgumentException | IllegalStateException | NullPointerException | IOException | SecurityException e) {
                e.printStackTrace();
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void changeScreenSize(String screenSize) {
        this.mScreenSize = screenSize;
        // The video size comes from onPrepared, so before then 0×0 is passed.
        mPreview.adjustSize(ScreenUtil.getDeviceWidth(this, ScreenUtil.PIXEL), ScreenUtil.getDeviceHeight(this, ScreenUtil.PIXEL), mVideoWidth, mVideoHeight, mScreenSize);
    }

    @Override
    public void exit() {
        resetPlayer();
        finish();
    }

    @Override
    public int getCurrentPosition() {
        if (mp != null) {
            return mp.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getDuration() {
        if (mp != null) {
            return mp.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * Compares the requested orientation, not the current one, so it reflects the last
     * setRequestedOrientation call from onPrepared or toggleRotateScreen.
     */
    @Override
    public boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isPlaying() {
        if (mp != null) {
            return mp.isPlaying();
        }
        return false;
    }

    /**
     * Load next video
     */
    public void loadNextVideo() {
        // At the last item this does nothing: with 3 videos and index 2, 3 < 3 fails; with an
        // empty list both next and previous do nothing.
        if (videoIndex + 1 < videos.size()) {
            videoIndex++;
            loadVideo();
        }
    }

    /**
     * Load previous video
     */
    public void loadPreviousVideo() {
        if (videoIndex - 1 >= 0) {
            videoIndex--;
            loadVideo();
        }
    }

    @Override
    public void onBackPressed() {

        // Each ad branch stops and releases the player unless the controller is locked, then
        // finishes; with an AdMob ad loaded, finish comes before show, which uses this activity as
        // host. Any other type goes through exit.
        if (Ads.AD_TYPE.equals("admob")) {
            if (admobfull != null) {
                // A locked controller leaves the player to onDestroy to release; onBackPressed
                // still calls finish in every branch.
                if (controller != null && !controller.isLocked()) {
                    mp.stop();
                    mp.release();
                    mp = null;
                    controller = null;
                }
                finish();
                admobfull.show(VideoPlayerActivity.this);
            } else {
                if (controller != null && !controller.isLocked()) {
                    mp.stop();
                    mp.release();
                    mp = null;
                    controller = null;
                }
                finish();
            }

        } else if (Ads.AD_TYPE.equals("facebook")) {
            if (fbfull.isAdLoaded()) {
                if (controller != null && !controller.isLocked()) {
                    mp.stop();
                    mp.release();
                    mp = null;
                    controller = null;
                }
                // The loaded Facebook interstitial is shown before finish.
                fbfull.show();
                finish();
            } else {
                if (controller != null && !controller.isLocked()) {
                    mp.stop();
                    mp.release();
                    mp = null;
                    controller = null;
                }
                finish();
            }
        } else {
            exit();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Flag read through isComplete; start and onPrepared clear it again.
        mIsComplete = true;
        controller.resetMediaController();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation the preview's current width and height are passed as the video size,
        // not mVideoWidth and mVideoHeight.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            mPreview.adjustSize(ScreenUtil.getDeviceWidth(this, ScreenUtil.PIXEL), ScreenUtil.getDeviceHeight(this, ScreenUtil.PIXEL), mPreview.getWidth(), mPreview.getHeight(), mScreenSize);
        }
    }

    /**
     * Non-null only between a successful load and the ad being shown, or until a load fails;
     * onBackPressed shows it only then.
     */
    private InterstitialAd admobfull;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        if (Ads.AD_TYPE.equals("admob")) {
            // Loading is asynchronous; the result arrives in loadCallback.
            InterstitialAd.load(this, Ads.AD_FULL, new AdRequest.Builder().build(), loadCallback);
        } else if (Ads.AD_TYPE.equals("facebook")) {
            fbfull = Ads.loadFBFull(this);
        }

        Bundle bundle = getIntent().getBundleExtra("video_info");
        // Pauses a playing PlayService player and sets PlayManager.isPlayer; when
        // PlayService.mPlayer is null the NullPointerException is caught and logged.
        try {
            if (PlayService.mPlayer.isPlaying()) {
                PlayManager.isPlayer = true;
                PlayService.mPlayer.pause();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (bundle != null) {
            // The bundle must hold a serializable List<Video> under "video_list"; the cast is
            // unchecked.
            videos = (List<Video>) bundle.getSerializable("video_list");
            videoIndex = bundle.getInt("video_index");
            mVideoPath = videos.get(videoIndex).getData();
            mVideoTitle = videos.get(videoIndex).getTitle();

            if (mVideoPath != null && !mVideoPath.isEmpty()) {
                mVideoUri = ExtractThumbUtility.getVideoContentUri(VideoPlayerActivity.this, new File(mVideoPath));
            } else {
                finish();
            }
        } else {
            // Without a bundle the intent's data Uri is played and videos stays empty, so next and
            // previous do nothing.
            mVideoUri = getIntent().getData();
        }

        mPreview = findViewById(R.id.videoSurface);
        mContentView = findViewById(R.id.video_container);
        mLoadingView = findViewById(R.id.loading);
        SurfaceHolder holder = mPreview.getHolder();
        // Playback starts from surfaceCreated, not from here.
        holder.addCallback(this);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // controller is null until the first successful prepare; the exception is
                    // caught, so taps before then do nothing.
                    controller.toggleControllerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also releases a player that onBackPressed kept because the controller was locked.
        resetPlayer();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplied each time focus returns so the video stays full screen with status and
            // navigation bars hidden; sticky immersive mode lets a swipe show them only briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mLoadingView.setVisibility(View.GONE);
        mPreview.setVisibility(View.VISIBLE);
        mIsComplete = false;
        mVideoHeight = mediaPlayer.getVideoHeight();
        mVideoWidth = mediaPlayer.getVideoWidth();
        // Only a strictly wider video goes landscape: 1920×1080 does, while 1080×1920 and a square
        // 720×720 get portrait.
        if (mVideoWidth > mVideoHeight) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mp.start();
        // Playback is already running here, so the controller's play/pause state is brought in
        // line.
        controller.togglePausePlay();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // The reported size is used, since this event may come before onPrepared.
        if (width > 0 && height > 0) {
            // Fits to the content view's size with a fixed "Fit Screen" mode, ignoring
            // mScreenSize, and passes the size to saveMinMaxVideoSize.
            mPreview.adjustSize(mContentView.getWidth(), mContentView.getHeight(), width, height, "Fit Screen");
            mPreview.saveMinMaxVideoSize(width, height);
        }
    }

    @Override
    public void pause() {
        if (mp != null) {
            // Pausing only a playing player leaves a stopped or completed one untouched.
            if (mp.isPlaying()) {
                mp.pause();
            }
        }
    }

    @Override
    public void seek(int position) {
        if (mp != null) {
            mp.seekTo(position);
        }
    }

    @Override
    public void start() {
        if (mp != null) {
            mp.start();
            // Clearing the flag here lets playback restarted after the end report as not complete.
            mIsComplete = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // A first surface sets up playback; a recreated surface, for example after returning from
        // the background, reattaches the existing player and resumes it if it was playing.
        if (mp == null) {
            setupMediaPlayer();
            return;
        }
        mp.setDisplay(mPreview.getHolder());
        if (mWasPlaying) {
            mp.start();
        }
    }

    /**
     * With no controller, which happens when the first prepare failed, the player is released
     * outright; otherwise it is paused and its playing state kept for surfaceCreated.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (controller == null) {
            resetPlayer();
            return;
        }
        if (mp != null) {
            mWasPlaying = mp.isPlaying();
            mp.pause();
        }
    }

    @Override
    public void toggleRotateScreen() {
        // Flips between the two requested orientations, using isLandscape to pick the current one.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void zoomVideo(String pinch) {
        if (mp != null) {
            // The video's own size is passed both as the current and as the source size; the
            // resulting zoom percentage is shown through the controller.
            mPreview.zoomVideo(mp.getVideoWidth(), mp.getVideoHeight(), mp.getVideoWidth(), mp.getVideoHeight(), mScreenSize, pinch);
            controller.showInfo(mPreview.getZoomPercentage() + "%");
        }
    }

    /**
     * Touches reaching the activity are reported as unhandled; taps are taken by the content
     * view's click listener set in onCreate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


    /**
     * Keeps admobfull in step with the last load result and attaches screenContentCallback to each
     * loaded ad.
     */
    InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            admobfull = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            admobfull = interstitialAd;
            admobfull.setFullScreenContentCallback(screenContentCallback);
        }
    };

    FullScreenContentCallback screenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // An interstitial is shown once, so the reference is dropped as soon as it appears.
            admobfull = null;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Loads the next ad with the application context, since onBackPressed has already
            // finished the activity by the time the ad is dismissed.
            InterstitialAd.load(getApplicationContext(), Ads.AD_FULL,
                    new AdRequest.Builder().build(), loadCallback);
        }
    };

    /**
     * Set in onCreate only when Ads.AD_TYPE is "facebook".
     */
    private com.facebook.ads.InterstitialAd fbfull;
}
