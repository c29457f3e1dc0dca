/*
 * Drives MainActivity under Robolectric with the three videos from start(). Taps and long presses
 * reach the lists as real MotionEvents through touch(), and action-mode items fire through menu().
 * Results are read from the fragments' public lists and action modes, from a fresh media store
 * query (store()), from the files on disk and from the intents the activity starts. AsyncTask work
 * runs inline, and the main looper only moves when idle() advances it, so each UI step is followed
 * by an idle. The on-disk folders Constant.hideVideo and Constant.hideMy carry over between tests.
 * Tests empty them with clear(), and block() swaps one for a plain file so that writes into it
 * fail.
 */
package com.cyrovel.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrovel.videoplayer.MediaFiles;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.Utils.VideosAndFoldersUtility;
import com.cyrovel.videoplayer.fragments.FoldersFragment;
import com.cyrovel.videoplayer.fragments.VideosListFragment;
import com.cyrovel.videoplayer.hidden.HiddenFragment;
import com.cyrovel.videoplayer.lock.ChangePasswordActivity;
import com.cyrovel.videoplayer.lock.Constant;
import com.cyrovel.videoplayer.lock.FirstActivity;
import com.cyrovel.videoplayer.lock.LockSettingFragment;
import com.cyrovel.videoplayer.models.Video;
import com.cyrovel.videoplayer.song.activity.SongMainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The folder, video, hidden and lock-settings screens of MainActivity, driven by touches and menus. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * External storage root under which start() writes the Movies and Camera folders.
     */
    private File ext;
    private MainActivity main;

    /** Movies/a.mp4 and b.mp4, Camera/c.mp4; newest first: b, c, a. Folders by name: Camera, Movies. */
    @Before
    public void start() throws Exception {
        // Ads.AD_TYPE is a static field that the ad-type test sets to "none", so it is set back
        // before each activity is built.
        Ads.AD_TYPE = "admob";
        MediaFiles.registerMediaStore();
        // AsyncTask background work then runs at once on the calling thread. Its completion is
        // still posted to the main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ext = Environment.getExternalStorageDirectory();
        // Movies holds 1500 + 2500 = 4000 bytes and Camera holds 3000 bytes. The 61000 ms of a.mp4
        // is what shows later as "01:01".
        MediaFiles.video(new File(ext, "Movies"), "a.mp4", 1500, 61000, "640x360", 1700049600L);
        MediaFiles.video(new File(ext, "Movies"), "b.mp4", 2500, 5000, "1280x720", 1700049900L);
        MediaFiles.video(new File(ext, "Camera"), "c.mp4", 3000, 7000, "1920x1080", 1700049700L);
        // Granting the storage and network permissions up front lets the activity list media at
        // start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume. The idle lets the
        // fragment's posted loading finish.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
    }

    @Test
    public void folderTapListsItsVideos() {
        // Folders sort as Camera then Movies, so position 1 is Movies. Its videos come newest
        // first: b, then a.
        touch(folders().rvFolders, 1, false);
        VideosListFragment list = (VideosListFragment) shown();
        assertEquals("Movies", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(list.videos));
    }

    @Test
    public void folderSelectionAndDetails() {
        FoldersFragment folders = folders();
        // A long press starts selection mode. While it lasts, a plain tap on another row adds that
        // row instead of opening it.
        touch(folders.rvFolders, 0, true);
        assertEquals("1 selected", folders.actionMode.getTitle());
        touch(folders.rvFolders, 1, false);
        assertEquals("2 selected", folders.actionMode.getTitle());
        Dialog details = menu(folders.actionMode, R.id.menu_details);
        assertEquals("2", text(details, R.id.total_selected));
        // Both folders together hold 3000 + 4000 = 7000 bytes, and 7000 / 1024 ≈ 6.84 rounds to
        // "6.8 KiB".
        assertEquals("6.8 KiB", text(details, R.id.video_size));
        details.findViewById(R.id.btn_ok).performClick();
        // Pressing OK on the details dialog ends the action mode, and the fragment's field is set
        // back to null.
        assertNull(folders.actionMode);

        touch(folders.rvFolders, 1, true);
        details = menu(folders.actionMode, R.id.menu_details);
        assertEquals("Movies", text(details, R.id.folder_name));
        assertEquals(new File(ext, "Movies").getPath(), text(details, R.id.folder_path));
        assertEquals("2", text(details, R.id.total_videos));
        // Movies holds 4000 bytes, and 4000 / 1024 ≈ 3.91 rounds to "3.9 KiB".
        assertEquals("3.9 KiB", text(details, R.id.size));
        touch(folders.rvFolders, 1, false);
        assertNull("deselecting the last folder ends the selection", folders.actionMode);
    }

    @Test
    public void folderDeleteCancelKeepsOkDeletes() {
        FoldersFragment folders = folders();
        touch(folders.rvFolders, 0, true);
        // Cancel must leave both the file and its store row. The same action mode stays open for
        // the next menu call.
        menu(folders.actionMode, R.id.menu_delete).findViewById(R.id.btn_cancel).performClick();
        assertTrue(new File(ext, "Camera/c.mp4").exists());
        assertEquals(3, store().size());

        // Position 0 is Camera. The idle lets the delete task and its posted result run before the
        // checks.
        menu(folders.actionMode, R.id.menu_delete).findViewById(R.id.btn_ok).performClick();
        idle(100);
        assertFalse(new File(ext, "Camera/c.mp4").exists());
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(store()));
        assertEquals(1, folders.rvFolders.getAdapter().getItemCount());
        // MainActivity.folders is a static list that the delete refreshes along with the adapter.
        assertEquals("Movies", MainActivity.folders.get(0).getName());
        assertEquals(1, MainActivity.folders.size());
    }

    @Test
    public void videoTapOpensPlayerWithListAndIndex() {
        VideosListFragment list = videos();
        assertEquals("All Videos", main.getSupportActionBar().getTitle());
        // With the write-settings app-op refused, tapping a video starts the system screen that
        // grants it to this package instead of the player.
        writeSettings(AppOpsManager.MODE_ERRORED);
        touch(list.rvVideos, 2, false);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        touch(list.rvVideos, 2, false);
        // Row 2 of the newest-first list b, c, a is a.mp4. The player gets the whole list and the
        // index of the tapped row.
        assertPlayer(shadowOf(main).getNextStartedActivity(), 2, "b.mp4", "c.mp4", "a.mp4");
    }

    @Test
    public void videoPlayAndDetails() {
        VideosListFragment list = videos();
        touch(list.rvVideos, 2, true);
        menu(list.actionMode, R.id.menu_play);
        // Play sends the same whole list and index as a plain tap. The selection stays open, so
        // Details below still reads a.mp4.
        assertPlayer(shadowOf(main).getNextStartedActivity(), 2, "b.mp4", "c.mp4", "a.mp4");
        Dialog details = menu(list.actionMode, R.id.menu_details);
        // The title comes from the store row, where MediaFiles strips the extension from the name.
        assertEquals("a", text(details, R.id.video_title));
        assertEquals("a.mp4", text(details, R.id.video_name));
        assertEquals(new File(ext, "Movies/a.mp4").getPath(), text(details, R.id.video_path));
        // Only the date part is compared: the stored value is in seconds and the time of day shown
        // depends on the time zone.
        assertTrue(text(details, R.id.video_date_added).startsWith("2023-11-15"));
        assertEquals("video/mp4", text(details, R.id.video_mime));
        assertEquals("640x360", text(details, R.id.video_resolution));
        // 61000 ms is 1 minute 1 second, shown as minutes:seconds.
        assertEquals("01:01", text(details, R.id.video_duration));
        // 1500 / 1024 ≈ 1.46 rounds to "1.5 KiB".
        assertEquals("1.5 KiB", text(details, R.id.video_size));
        details.findViewById(R.id.btn_ok).performClick();

        // After OK closed the earlier selection, a long press on row 0 (b) opens a new one, and
        // the tap adds row 1 (c).
        touch(list.rvVideos, 0, true);
        touch(list.rvVideos, 1, false);
        assertFalse("Play is for one video", list.actionMode.getMenu().findItem(R.id.menu_play).isVisible());
        details = menu(list.actionMode, R.id.menu_details);
        assertEquals("2", text(details, R.id.total_selected));
        // b and c together are 2500 + 3000 = 5500 bytes, and 5500 / 1024 ≈ 5.37 rounds to "5.4
        // KiB".
        assertEquals("5.4 KiB", text(details, R.id.video_size));
    }

    @Test
    public void videoDeleteAndHide() throws Exception {
        clear(Constant.hideVideo);
        VideosListFragment list = videos();
        // Row 1 in the list b, c, a is c.mp4 in Camera.
        touch(list.rvVideos, 1, true);
        menu(list.actionMode, R.id.menu_delete).findViewById(R.id.btn_ok).performClick();
        idle(100);
        assertFalse(new File(ext, "Camera/c.mp4").exists());
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(store()));
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(list.videos));
        // MainActivity.videos is a static list that must shrink along with the fragment's own
        // list.
        assertEquals(2, MainActivity.videos.size());

        // With a plain file in place of the hide folder, copying into it fails. The finally block
        // turns it back into a directory even if a step throws, so later steps and tests get a
        // working folder.
        File blocked = block(Constant.hideVideo);
        try {
            touch(list.rvVideos, 0, true);
            menu(list.actionMode, R.id.menu_hide).findViewById(R.id.btn_ok).performClick();
            idle(100);
        } finally {
            blocked.delete();
            blocked.mkdirs();
        }
        assertTrue("a failed copy keeps the video", new File(ext, "Movies/b.mp4").exists());
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(list.videos));
        assertEquals(2, store().size());

        // Selects b and a. Hiding copies each file into the hide folder at its full length (2500
        // and 1500 bytes), then removes the original file and its store row.
        touch(list.rvVideos, 0, true);
        touch(list.rvVideos, 1, false);
        menu(list.actionMode, R.id.menu_hide).findViewById(R.id.btn_ok).performClick();
        idle(100);
        assertEquals(2500, new File(Constant.hideVideo, "b.mp4").length());
        assertEquals(1500, new File(Constant.hideVideo, "a.mp4").length());
        assertFalse(new File(ext, "Movies/a.mp4").exists() || new File(ext, "Movies/b.mp4").exists());
        assertEquals(0, store().size());
        assertEquals(0, list.videos.size());
    }

    @Test
    public void lockSettingsSwitchAndChangePassword() {
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Opens the Hidden entry from the drawer while no lock preference has been written.
        drawer.performIdentifierAction(R.id.hide, 0);
        idle(100);
        assertTrue("hidden videos with the lock off show the lock settings", shown() instanceof LockSettingFragment);
        assertEquals("Lock Setting", main.getSupportActionBar().getTitle());
        assertEquals("Video Lock Settings", drawer.findItem(R.id.lock).getTitle().toString());
        drawer.performIdentifierAction(R.id.lock, 0);
        idle(100);
        assertEquals("Video Lock Settings", main.getSupportActionBar().getTitle());
        View settings = shown().getView();

        // Changing the password is refused with a toast while the switch is off, and no activity
        // is started.
        settings.findViewById(R.id.change).performClick();
        assertEquals("Please Switch On", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Turning the switch on writes Check = true to the "ONOFF" preferences and starts
        // FirstActivity.
        settings.findViewById(R.id.onoff).performClick();
        assertTrue(main.getSharedPreferences("ONOFF", 0).getBoolean("Check", false));
        assertEquals(FirstActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.change).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.onoff).performClick();
        // The default passed here is true, so this only passes if false was actually written.
        assertFalse(main.getSharedPreferences("ONOFF", 0).getBoolean("Check", true));
    }

    @Test
    public void hiddenListPlayUnhideDelete() throws Exception {
        clear(Constant.hideVideo);
        // The hidden files get no store rows, so no media info is registered for them. This
        // provider gives every source 5000 ms so that the player can prepare them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        for (String name : new String[]{"x.mp4", "y.mp4", "z.mp4"}) {
            // Writes empty files with no store rows.
            new FileOutputStream(new File(Constant.hideVideo, name)).close();
        }
        // Writes the lock-on preference directly, so that opening Hidden shows the list and also
        // starts FirstActivity.
        main.getSharedPreferences("ONOFF", 0).edit().putBoolean("Check", true).commit();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.hide, 0);
        idle(100);
        HiddenFragment hidden = (HiddenFragment) shown();
        assertEquals("Hidden Videos", main.getSupportActionBar().getTitle());
        assertEquals(FirstActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("z.mp4", "y.mp4", "x.mp4"), names(hidden.videos));
        // The rows show "--:--" as their duration.
        assertEquals("--:--", text(hidden.rvVideos, 0, R.id.tv_duration));

        // Row 1 is y.mp4. The player gets the hidden list in its shown order, and assertPlays
        // confirms the hide-folder file itself plays.
        touch(hidden.rvVideos, 1, false);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertPlayer(play, 1, "z.mp4", "y.mp4", "x.mp4");
        assertPlays(play, new File(Constant.hideVideo, "y.mp4"));
        // A plain file in place of the unhide folder makes the move fail. z.mp4 must then stay
        // hidden and listed.
        File blocked = block(Constant.hideMy);
        try {
            touch(hidden.rvVideos, 0, true);
            menu(hidden.actionMode, R.id.Unhide).findViewById(R.id.btn_ok).performClick();
            idle(100);
        } finally {
            blocked.delete();
            blocked.mkdirs();
        }
        assertTrue("a failed move keeps the video", new File(Constant.hideVideo, "z.mp4").exists());
        assertEquals(Arrays.asList("z.mp4", "y.mp4", "x.mp4"), names(hidden.videos));
        // Unhides z and y together. Both land in the unhide folder, and only x stays hidden.
        touch(hidden.rvVideos, 0, true);
        touch(hidden.rvVideos, 1, false);
        menu(hidden.actionMode, R.id.Unhide).findViewById(R.id.btn_ok).performClick();
        idle(100);
        List<String> unhidden = Arrays.asList(new File(Constant.hideMy).list());
        Collections.sort(unhidden);
        assertEquals(Arrays.asList("y.mp4", "z.mp4"), unhidden);
        assertEquals(Arrays.asList("x.mp4"), names(hidden.videos));
        // Records the thread of every row-removal notice. Delete then runs its background work on
        // a real second thread, so a notice sent from that thread would show up here.
        List<Thread> removers = new ArrayList<>();
        hidden.rvVideos.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removers.add(Thread.currentThread());
            }
        });
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        touch(hidden.rvVideos, 0, true);
        menu(hidden.actionMode, R.id.Delete).findViewById(R.id.btn_ok).performClick();
        background.shutdown();
        // Waits for the background work, then restores inline execution. The idle runs the results
        // that were posted to the main looper.
        assertTrue(background.awaitTermination(5, TimeUnit.SECONDS));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        idle(100);
        // Exactly one removal notice, sent on the test's main thread.
        assertEquals("rows go on the main thread", Collections.singletonList(Thread.currentThread()), removers);
        assertEquals(0, new File(Constant.hideVideo).list().length);
        assertEquals(0, hidden.videos.size());

        // Back to the folders tab. The folders are Camera, Movies and the unhide folder, which is
        // third at position 2.
        main.findViewById(R.id.b_f).performClick();
        idle(100);
        RecyclerView.ViewHolder row = folders().rvFolders.findViewHolderForAdapterPosition(2);
        assertEquals("UnHideVideo 2  total", ((TextView) row.itemView.findViewById(R.id.tv_folder_name)).getText() + " "
                + ((TextView) row.itemView.findViewById(R.id.tv_total_videos)).getText());
        touch(folders().rvFolders, 2, false);
        VideosListFragment list = (VideosListFragment) shown();
        assertEquals(Arrays.asList("z.mp4", "y.mp4"), names(list.videos));
        // The unhidden files also show "--:--" as their duration in the ordinary video list.
        assertEquals("--:-- --:--", text(list.rvVideos, 0, R.id.tv_duration) + " " + text(list.rvVideos, 1, R.id.tv_duration));
        // Allows write settings, so that the tap opens the player rather than the settings screen.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        touch(list.rvVideos, 0, false);
        assertPlays(shadowOf(main).getNextStartedActivity(), new File(Constant.hideMy, "z.mp4"));
    }

    @Test
    public void statusTabGoesWhenFoldersOpen() {
        main.findViewById(R.id.b_w).performClick();
        idle(100);
        main.findViewById(R.id.b_f).performClick();
        idle(100);
        // Two fragment managers share the container id. The support one must lose its status
        // fragment, while the platform one (used by shown()) holds FoldersFragment.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag));
        assertTrue(shown() instanceof FoldersFragment);
    }

    @Test
    public void anotherAdTypeStillSwitchesTabsAndBackCloses() {
        Ads.AD_TYPE = "none";
        main.findViewById(R.id.b_v).performClick();
        idle(100);
        assertTrue(shown() instanceof VideosListFragment);
        main.findViewById(R.id.b_w).performClick();
        assertEquals("WhatsApp Status", main.toolbar.getTitle());
        main.findViewById(R.id.b_f).performClick();
        idle(100);
        assertTrue(shown() instanceof FoldersFragment);
        main.findViewById(R.id.b_m).performClick();
        // The music tab starts SongMainActivity instead of switching fragments.
        assertEquals(SongMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Starts the player from this intent, with its surface, and checks that it is playing this file. */
    private static void assertPlays(Intent intent, File file) {
        // Builds the player from the intent that the list started, exactly as the activity sent
        // it.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The fake surface holder only keeps the callbacks registered on it. Calling
        // surfaceCreated on each does what the device does when the surface appears, which the
        // player waits for before it plays.
        for (SurfaceHolder.Callback callback : shadowOf(player.mPreview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(player.mPreview.getHolder());
        }
        // One second lets preparation and start run on the looper.
        idle(1000);
        // mVideoUri is static, so it holds the Uri of the player built last.
        assertEquals(Uri.fromFile(file), VideoPlayerActivity.mVideoUri);
        assertTrue(file + " plays", player.isPlaying());
    }

    private Fragment shown() {
        // Reads the platform fragment manager, which holds the folder, video and hidden screens.
        return main.getFragmentManager().findFragmentById(R.id.flyt_show_frag);
    }

    private FoldersFragment folders() {
        return (FoldersFragment) shown();
    }

    private VideosListFragment videos() {
        // b_v is the videos tab button. The idle lets its fragment load and lay out rows before a
        // caller touches them.
        main.findViewById(R.id.b_v).performClick();
        idle(100);
        return (VideosListFragment) shown();
    }

    private List<Video> store() {
        // Queries the store again through a new utility, independent of any fragment's cached
        // list.
        return new VideosAndFoldersUtility(main).fetchAllVideos();
    }

    private void writeSettings(int mode) {
        // Sets the write-settings app-op for this app's uid and package. The video tap consults it
        // before it opens the player.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), main.getPackageName(), mode);
    }

    private static void assertPlayer(Intent intent, int index, String... names) {
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player takes its list and start index from a "video_info" bundle, under "video_list"
        // and "video_index".
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(index, info.getInt("video_index"));
        assertEquals(Arrays.asList(names), names((List<Video>) info.getSerializable("video_list")));
    }

    /** Taps a menu item of the action mode; returns the dialog that it shows, if any. */
    private static Dialog menu(ActionMode mode, int item) {
        // Flags 0 runs the item as a tap would. If the item shows no dialog, the result is
        // whatever dialog was shown last, so callers only read it after items that show one.
        mode.getMenu().performIdentifierAction(item, 0);
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    /** A tap or a long press on a row, as real touch events through the list's gesture detector. */
    private static void touch(RecyclerView list, int position, boolean longPress) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so pending
        // layout runs first.
        idle(100);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row, in the list's own coordinates, which is what dispatchTouchEvent
        // on the list expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout lets the detector fire a long press, while 50 ms
        // stays a tap.
        idle(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Waiting past the double-tap timeout lets a single tap be confirmed, and keeps the next
        // touch from pairing with this one as a double tap.
        idle(ViewConfiguration.getDoubleTapTimeout() + 100);
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(RecyclerView list, int position, int id) {
        // The row must be laid out, or the view holder is null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Puts a plain file where this folder should be, so nothing can be written into it. */
    private static File block(String dir) throws Exception {
        // File.delete does not remove a directory that still has files, so it is emptied first.
        clear(dir);
        new File(dir).delete();
        // A plain file at the folder's path makes any copy or move into it fail. Callers delete it
        // and call mkdirs to restore the folder.
        new File(dir).createNewFile();
        return new File(dir);
    }

    private static List<String> names(List<Video> videos) {
        List<String> names = new ArrayList<>();
        for (Video video : videos) {
            names.add(video.getName());
        }
        return names;
    }

    private static void clear(String dir) {
        new File(dir).mkdirs();
        // listFiles lists the directory that mkdirs just ensured, so each file in it is deleted.
        // Subdirectories that still hold files are not removed.
        for (File file : new File(dir).listFiles()) {
            file.delete();
        }
    }
}
