/*
 * Robolectric tests that walk the launch path: the splash sets the ad type and opens the start
 * screen after three seconds, start opens main, and main asks for permissions and then lists video
 * folders and videos. Videos are registered through MediaFiles before MainActivity loads them.
 * waitForRows polls because the loading runs off the main thread. Tests that need it set
 * Ads.AD_TYPE themselves, since it is a static field that one test can leave changed for the next.
 */
package com.cyrovel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.activities.MainActivity;
import com.cyrovel.videoplayer.activities.SplashActivity;
import com.cyrovel.videoplayer.activities.StartActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Five permissions, matched by the five zeros passed as grant results; PERMISSION_GRANTED is
     * 0.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};

    @Test
    public void splashReadsTheDefaultsAndOpensTheStartScreenAfterThreeSeconds() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks posted during setup, after which the ad type and the latest toast can be
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("admob", Ads.AD_TYPE);
        assertEquals("No fill.", ShadowToast.getTextOfLatestToast());

        // Nothing has started at 2900 ms, and the next 100 ms starts the activity, so the delay
        // falls between 2900 and 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anotherAdTypeStillOpensTheStartAndMainScreens() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The server's value, which the offline stand-in takes from its defaults.
        Map<String, String> config = ReflectionHelpers.getField(FirebaseRemoteConfig.getInstance(), "defaults");
        // The value is changed after create but before the looper runs, and the test expects
        // "none" afterwards, so the splash reads it only during the idle.
        config.put("ad_type", "none");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("none", Ads.AD_TYPE);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Even with the ad type "none", the start button still leads to the main screen.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startOpensTheMainScreenAndRateNeedsAStoreApp() {
        // Resets the shared static, which the previous test may have left as "none".
        Ads.AD_TYPE = "admob";
        // With activity checks on, starting an intent that no installed activity handles fails,
        // which the rate button reports with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start.findViewById(R.id.rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenAsksForThePermissionsAndThenListsTheVideoFolders() throws Exception {
        Ads.AD_TYPE = "admob";
        // Registers four videos: three in Movies and one in Camera, giving two folders.
        MediaFiles.registerMediaStore();
        File storage = Environment.getExternalStorageDirectory();
        MediaFiles.video(new File(storage, "Movies"), "a.mp4", 1000, 5000, "1280x720", 100);
        MediaFiles.video(new File(storage, "Movies"), "b.mp4", 1000, 5000, "1280x720", 200);
        MediaFiles.video(new File(storage, "Movies"), "c.mp4", 1000, 5000, "1280x720", 300);
        MediaFiles.video(new File(storage, "Camera"), "d.mp4", 1000, 5000, "1280x720", 50);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without granted permissions, main requests them with code 200 and loads nothing yet.
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Grants the permissions and then delivers the result by hand, because Robolectric does
        // not call the callback itself.
        main.onRequestPermissionsResult(200, PERMISSIONS, new int[]{0, 0, 0, 0, 0});
        // Camera's row comes before Movies'. The counts come from the videos registered above.
        RecyclerView list = waitForRows(main, R.id.rv_folders, 2);
        assertEquals("Camera", text(list.getChildAt(0), R.id.tv_folder_name));
        assertEquals("1  total", text(list.getChildAt(0), R.id.tv_total_videos));
        assertEquals("Movies", text(list.getChildAt(1), R.id.tv_folder_name));
        assertEquals("3  total", text(list.getChildAt(1), R.id.tv_total_videos));
        assertEquals("Folders", main.getSupportActionBar().getTitle());

        // The all-videos button switches to a list of all four videos and changes the title and
        // the visible tab marker.
        main.findViewById(R.id.b_v).performClick();
        CardView thumbnail = waitForRows(main, R.id.rv_videos, 4).getChildAt(0).findViewById(R.id.card_layout);
        // The committed androidx.cardview.R ids hold: the card's default style gives its radius.
        assertEquals(main.getResources().getDimension(androidx.cardview.R.dimen.cardview_default_radius), thumbnail.getRadius(), 0);
        assertEquals("All Videos", main.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, main.findViewById(R.id.t_v).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.t_f).getVisibility());

        // Choosing the folders item in the drawer brings back the same two folder rows.
        main.onNavigationItemSelected(navigationItem(main, R.id.nav_folders));
        assertEquals(2, waitForRows(main, R.id.rv_folders, 2).getChildCount());
        assertEquals("Folders", main.getSupportActionBar().getTitle());
    }

    @Test
    public void mainScreenWithThePermissionsLoadsAtOnce() throws Exception {
        Ads.AD_TYPE = "admob";
        MediaFiles.registerMediaStore();
        MediaFiles.video(new File(Environment.getExternalStorageDirectory(), "Movies"), "a.mp4", 1000, 5000, "1280x720", 100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the permissions already granted, no request is made and the folders load straight
        // away.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertEquals("Movies", text(waitForRows(main, R.id.rv_folders, 1).getChildAt(0), R.id.tv_folder_name));
    }

    private static android.view.MenuItem navigationItem(MainActivity main, int id) {
        return ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the list shows this many rows; the load runs on a background thread. */
    private static RecyclerView waitForRows(Activity activity, int listId, int rows) throws InterruptedException {
        // Up to 200 rounds of idling plus 10 ms sleeps, about two seconds, before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(listId);
            // Requires an exact row count, so a list that shows too many rows also fails.
            if (list != null && list.getChildCount() == rows) {
                return list;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the list did not show " + rows + " rows");
    }
}
