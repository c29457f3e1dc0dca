/*
 * Exercises VideoPlayerActivity with two store videos: wide.mp4 (1920x1080, 61 s) and tall.mp4
 * (720x1280, 5 s). The player starts either from the videos list or from a built intent through
 * play(), which fires surface creation and a video size the way a device does. Tests then press
 * controller buttons with click(), swipe with touch() and pinch with pinch(). They read the
 * results from the controller's texts, the preview's layout params, the window, the audio manager
 * and the player's position. The create listener copies videoWidth and videoHeight into each new
 * shadow player, so a test changes them before moving to a video of another shape. The last test
 * drives ResizeSurfaceView's size modes and zoom directly.
 */
package com.cyrovel.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrovel.videoplayer.MediaFiles;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.Utils.ExtractThumbUtility;
import com.cyrovel.videoplayer.Utils.VideosAndFoldersUtility;
import com.cyrovel.videoplayer.fragments.VideosListFragment;
import com.cyrovel.videoplayer.videoPlayer.ResizeSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File ext = Environment.getExternalStorageDirectory();
    /**
     * Read by the create listener each time a player is created, so a change only affects players
     * made afterwards.
     */
    private int videoWidth = 1920;
    private int videoHeight = 1080;
    /**
     * Content Uri of wide.mp4, compared with the player's current Uri.
     */
    private Uri wide;

    @Before
    public void videos() throws Exception {
        Ads.AD_TYPE = "admob";
        MediaFiles.registerMediaStore();
        // Robolectric's player has no video size of its own.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // The shadow keeps the size in private fields, which ReflectionHelpers sets by name.
            ReflectionHelpers.setField(shadow, "videoWidth", videoWidth);
            ReflectionHelpers.setField(shadow, "videoHeight", videoHeight);
        });
        // The dateAdded of 300 is above tall's 200, so wide.mp4 is first in the newest-first list
        // and is index 0 in playFirst().
        wide = MediaFiles.video(new File(ext, "Movies"), "wide.mp4", 1500, 61000, "1920x1080", 300);
        MediaFiles.video(new File(ext, "Movies"), "tall.mp4", 2500, 5000, "720x1280", 200);
    }

    @Test
    public void tapInVideosListPlaysVideo() {
        // AsyncTask work runs inline, so the list is filled once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        main.findViewById(R.id.b_v).performClick();
        idle(100);
        View list = ((VideosListFragment) main.getFragmentManager().findFragmentById(R.id.flyt_show_frag)).rvVideos;
        View row = ((ViewGroup) list).getChildAt(0);
        // A tap with no movement at the centre of row 0, which is wide.mp4. The idle that follows
        // lets the tap be confirmed and the player intent be sent.
        touch(list, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0, 0);
        idle(500);

        VideoPlayerActivity player = play(shadowOf(main).getNextStartedActivity());
        idle(1000);
        assertEquals(wide, VideoPlayerActivity.mVideoUri);
        assertTrue(player.isPlaying());
        // After one second of playing, the position reads 00:01, and the end time 01:01 comes from
        // the 61000 ms duration.
        assertEquals("wide 00:01 01:01 Pause", texts(player, R.id.controller_title, R.id.controller_current_time,
                R.id.controller_end_time, R.id.controller_pause_play));
        // A 1920x1080 video is wider than tall, so the player asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        click(player, R.id.controller_pause_play);
        assertFalse(player.isPlaying());
        assertEquals("Play", texts(player, R.id.controller_pause_play));
        click(player, R.id.controller_pause_play);
        assertTrue(player.isPlaying());

        View seekBar = player.controller.findViewById(R.id.controller_seek_bar);
        // A tap at the middle of the seek bar seeks to about half of 61 s, which reads as 00:30.
        touch(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f, 0, 0);
        assertEquals("00:30", texts(player, R.id.controller_current_time));
        assertEquals(30, player.getCurrentPosition() / 1000);

        // Previous on the first video leaves wide playing.
        click(player, R.id.controller_previous);
        assertEquals(wide, VideoPlayerActivity.mVideoUri);
        // The next player created is for tall.mp4, so its size is set first. That decides the
        // portrait orientation checked below.
        videoWidth = 720;
        videoHeight = 1280;
        click(player, R.id.controller_next);
        // The second Next on the last video keeps tall playing rather than wrapping to wide.
        click(player, R.id.controller_next);
        assertEquals("tall 00:05", texts(player, R.id.controller_title, R.id.controller_end_time));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        click(player, R.id.controller_previous);
        assertEquals("wide", texts(player, R.id.controller_title));

        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Leaving also releases the player: its field ends up null.
        assertNull(player.mp);
    }

    @Test
    public void controlsReachRotateScreenSizeSnapshotAndExit() throws Exception {
        VideoPlayerActivity player = playFirst();
        // Rotate turns the landscape request into portrait.
        click(player, R.id.controller_rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        String sizes = size(player.mPreview);
        for (int i = 0; i < 4; i++) {
            click(player, R.id.controller_screen_size);
            sizes += " " + texts(player, R.id.controller_info) + " " + size(player.mPreview);
        }
        // The preview starts at 320x180: 1920x1080 fitted to a 320-wide screen. Each press of
        // screen size moves to the next mode. Crop fills the 470 height, so 470 × 16/9 ≈ 836 wide.
        // Stretch fills 320x470, and Original uses the video's own size. The fourth press is back
        // to Fit Screen.
        assertEquals("320x180 Crop 836x470 Stretch 320x470 Original 1920x1080 Fit Screen 320x180", sizes);

        Bitmap frame = Bitmap.createBitmap(192, 108, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // Registers a red frame for wide's Uri at the current position, given in microseconds (ms
        // × 1000), which the snapshot reads.
        ShadowMediaMetadataRetriever.addFrame(app, wide, player.getCurrentPosition() * 1000L, frame);
        click(player, R.id.controller_snapshot);
        File shot = new File(ext, "capturedscreenandroid.jpg");
        BufferedImage jpg = ImageIO.read(shot);
        assertEquals("192x108", jpg.getWidth() + "x" + jpg.getHeight());
        // Shifting right by 16 and masking with 0xff takes the red channel of the centre pixel.
        // The tolerance of 20 allows for JPEG loss.
        assertEquals(255, jpg.getRGB(96, 54) >> 16 & 0xff, 20);
        assertEquals("Snapshot Captured", ShadowToast.getTextOfLatestToast());
        shot.delete();
        // A directory now stands at the snapshot path, so the next save fails and the toast says
        // so.
        shot.mkdir();
        click(player, R.id.controller_snapshot);
        assertEquals("Snapshot Not Saved", ShadowToast.getTextOfLatestToast());

        click(player, R.id.controller_exit);
        assertTrue(player.isFinishing());
        assertNull(player.mp);
    }

    @Test
    public void unplayableVideoSaysSo() {
        VideoPlayerActivity player = playFirst();
        // The content Uri that the player opens for tall.mp4. Failing that data source with an
        // IOException makes its preparation fail.
        Uri tall = ExtractThumbUtility.getVideoContentUri(app, new File(ext, "Movies/tall.mp4"));
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, tall), new IOException("unreadable"));
        click(player, R.id.controller_next);
        assertEquals(View.GONE, player.findViewById(R.id.loading).getVisibility());
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A file Uri to a file that does not exist gets the same hidden spinner and toast.
        player = play(new Intent(app, VideoPlayerActivity.class).setData(Uri.fromFile(new File(ext, "gone.mp4"))));
        assertEquals(View.GONE, player.findViewById(R.id.loading).getVisibility());
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherAdTypeBackStillCloses() {
        Ads.AD_TYPE = "none";
        VideoPlayerActivity player = playFirst();
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertNull(player.mp);
    }

    @Test
    public void swipesAndPinchSetBrightnessVolumePositionAndZoom() {
        VideoPlayerActivity player = playFirst();
        View controller = player.controller;
        // A 200 px upward swipe near the left edge sets the window brightness to 0.93 and shows it
        // as a percentage.
        touch(controller, 40, 300, 0, -200);
        assertEquals(0.93f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals("Brightness 93%", texts(player, R.id.controller_info));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The same swipe near the right edge of the 320-wide controller sets the music stream
        // volume to 6.
        touch(controller, 280, 300, 0, -200);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume 6", texts(player, R.id.controller_info));

        // A 160 px horizontal swipe seeks to 00:30 and shows the new position against the 61 s
        // length.
        touch(controller, 50, 200, 160, 0);
        assertEquals("00:30 / 01:01", texts(player, R.id.controller_info));
        assertEquals(30, player.getCurrentPosition() / 1000);

        // The first finger holds at x = 20 while the second moves from 80 px to 280 px to its
        // right. The spreading fingers zoom the preview to 896x504, and 896 / 1920 ≈ 47%. The
        // pinch leaves the position where the swipe put it.
        pinch(controller, 20, 235, 80, 280);
        assertEquals("47% 896x504", texts(player, R.id.controller_info) + " " + size(player.mPreview));
        assertEquals(30, player.getCurrentPosition() / 1000);
    }

    @Test
    public void lockedControllerIgnoresOtherControlsUntilUnlocked() {
        VideoPlayerActivity player = playFirst();
        click(player, R.id.controller_lock);
        assertTrue(player.controller.isLocked());
        assertEquals("Unlock", texts(player, R.id.controller_lock));
        for (int id : new int[]{R.id.controller_pause_play, R.id.controller_rotate, R.id.controller_screen_size,
                R.id.controller_next, R.id.controller_exit}) {
            click(player, id);
        }
        // This swipe would seek to 00:30 if the controller were unlocked. Locked, the position
        // stays at 0 s.
        touch(player.controller, 50, 200, 160, 0);
        assertTrue(player.isPlaying());
        assertFalse(player.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals("320x180", size(player.mPreview));
        assertEquals(wide, VideoPlayerActivity.mVideoUri);
        assertEquals(0, player.getCurrentPosition() / 1000);
        assertFalse(player.controller.findViewById(R.id.controller_seek_bar).isEnabled());

        click(player, R.id.controller_lock);
        click(player, R.id.controller_pause_play);
        assertFalse(player.isPlaying());
        // After unlocking, the lock button reads "Lock" and the pause button now pauses.
        assertEquals("Lock Play", texts(player, R.id.controller_lock, R.id.controller_pause_play));
    }

    @Test
    public void endOfVideoShowsReplayAndPlayStartsAgain() {
        VideoPlayerActivity player = playFirst();
        player.controller.toggleControllerView();
        // 62 s runs past the 61000 ms duration, so playback completes.
        idle(62000);
        assertTrue(player.isComplete());
        assertEquals(View.VISIBLE, player.controller.findViewById(R.id.controller_bars).getVisibility());
        assertEquals("01:01 Replay", texts(player, R.id.controller_current_time, R.id.controller_pause_play));

        click(player, R.id.controller_pause_play);
        assertTrue(player.isPlaying());
        assertEquals("Pause", texts(player, R.id.controller_pause_play));
        // Replay restarts from the beginning.
        assertEquals(0, player.getCurrentPosition() / 1000);
    }

    @Test
    public void resizeModesAndZoomSteps() {
        ResizeSurfaceView view = new ResizeSurfaceView(app, null);
        // A parent gives the view layout params, which size() reads.
        new FrameLayout(app).addView(view);
        String sizes = "";
        for (String mode : ResizeSurfaceView.SCREEN_SIZES) {
            view.adjustSize(800, 480, 720, 1280, mode);
            sizes += size(view) + " ";
        }
        // On an 800x480 display with a 720x1280 video, Fit gives 480 high by 480 × 720/1280 = 270
        // wide. Crop gives 800 wide by 800 × 1280/720 ≈ 1422 high. Stretch fills the display, and
        // Original keeps 720x1280.
        assertEquals("270x480 800x1422 800x480 720x1280 ", sizes);

        // Zoom steps a tenth of the video's size, from the size shown, between 10% and 300%.
        view.adjustSize(800, 480, 720, 1280, "Fit Screen");
        view.saveMinMaxVideoSize(720, 1280);
        view.zoomVideo(720, 1280, 720, 1280, "Fit Screen", ResizeSurfaceView.ZOOM_IN);
        assertEquals(48, view.getZoomPercentage());
        // From the fitted 270x480, one step adds 72x128, giving 342x608. 608 / 1280 = 47.5%, which
        // rounds to 48.
        assertEquals("342x608", size(view));
        for (int i = 0; i < 5; i++) {
            view.zoomVideo(720, 1280, 720, 1280, "Fit Screen", ResizeSurfaceView.ZOOM_OUT);
        }
        assertEquals(10, view.getZoomPercentage());
        // Five steps down from 342 would pass below zero (342, 270, 198, 126, 54), so the size
        // stops at 10%: 72x128.
        assertEquals("72x128", size(view));
        for (int i = 0; i < 40; i++) {
            view.zoomVideo(720, 1280, 720, 1280, "Fit Screen", ResizeSurfaceView.ZOOM_IN);
        }
        assertEquals(300, view.getZoomPercentage());
        // Forty steps up would pass far beyond the limit, so the size stops at 300%: 3 × 720 by 3
        // × 1280.
        assertEquals("2160x3840", size(view));
    }

    /**
     * Reads the size set in the layout params, not a measured size, so no layout pass is needed.
     */
    private static String size(View view) {
        return view.getLayoutParams().width + "x" + view.getLayoutParams().height;
    }

    /** Opens the first video as the videos list does, with the whole list. */
    private VideoPlayerActivity playFirst() {
        Bundle bundle = new Bundle();
        bundle.putInt("video_index", 0);
        // The same bundle keys the videos list sends. The list must be Serializable to travel in
        // the intent.
        bundle.putSerializable("video_list", (Serializable) new VideosAndFoldersUtility(app).fetchAllVideos());
        return play(new Intent(app, VideoPlayerActivity.class).putExtra("video_info", bundle));
    }

    /** Starts the player; creates its surface and tells the video size before it is prepared, as a device would. */
    private VideoPlayerActivity play(Intent intent) {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        SurfaceHolder holder = player.mPreview.getHolder();
        // Calls surfaceCreated on each callback registered on the fake holder, as the device would
        // once the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(player.mPreview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reports the video size from the test's fields, so that orientation and preview size are
        // chosen from it. The idle then runs the tasks posted so far.
        player.onVideoSizeChanged(player.mp, videoWidth, videoHeight);
        idle(0);
        return player;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(VideoPlayerActivity player, int id) {
        player.controller.findViewById(id).performClick();
        // Runs any work the click posted that is due now, without letting playback time pass.
        idle(0);
    }

    private static String texts(VideoPlayerActivity player, int... ids) {
        String texts = "";
        for (int id : ids) {
            // Joins the texts of the given views with single spaces, in the order of the ids.
            texts += (texts.isEmpty() ? "" : " ") + ((TextView) player.controller.findViewById(id)).getText();
        }
        return texts;
    }

    /** One finger down at (x, y), moved by (dx, dy) in five steps, and up. */
    private static void touch(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves, 10 ms apart, each a further fifth of (dx, dy), so the last move and the
            // up event land on (x + dx, y + dy).
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(0);
    }

    /** One finger held at (x, y), a second one moved from `from` to `to` right of it. */
    private static void pinch(View view, float x, float y, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, x, y, from, 1));
        // The pointer index 1, shifted into the action, marks the second finger as the one going
        // down.
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, from, 2));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each carrying both pointers. Only the second finger's offset
            // changes.
            view.dispatchTouchEvent(fingers(t + i * 20, MotionEvent.ACTION_MOVE, x, y, from + (to - from) * i / 10, 2));
        }
        // The second finger lifts first, then the first one, matching the order in which they went
        // down.
        view.dispatchTouchEvent(fingers(t + 220, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, to, 2));
        view.dispatchTouchEvent(fingers(t + 220, MotionEvent.ACTION_UP, x, y, to, 1));
        idle(0);
    }

    /**
     * Pointer i has id i and sits at x + i × offset at the same height with pressure 1. The
     * trailing zeros and ones of obtain are meta state, buttons, x and y precision, device, edge
     * flags, source and flags.
     */
    private static MotionEvent fingers(long t, int action, float x, float y, float offset, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + i * offset;
            coords[i].y = y;
            coords[i].pressure = 1;
        }
        return MotionEvent.obtain(t, t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
