/*
 * Tests the song list and its playback. MediaFiles registers a media store and writes songs under
 * Music, SongMainActivity lists them, and playback runs in PlayService, whose player is the static
 * PlayService.mPlayer. Starting a song only records a service intent. played() therefore builds
 * PlayService from the latest intent, runs its start command and checks that the player plays the
 * expected file. key() sends media keys as broadcasts.
 */
package com.cyrovel.videoplayer.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrovel.videoplayer.MediaFiles;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.activities.MainActivity;
import com.cyrovel.videoplayer.song.activity.SongMainActivity;
import com.pelsanex.media.manager.PlayManager;
import com.pelsanex.media.service.PlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    /**
     * The Music folder on external storage, where threeSongs writes files and against which
     * played() checks data sources.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The manager and the player are static: each test starts with none, on its own application.
        Field instance = PlayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PlayService.mPlayer = null;
        dir = new File(Environment.getExternalStorageDirectory(), "Music");
        MediaFiles.registerMediaStore();
    }

    private void threeSongs() throws Exception {
        MediaFiles.song(dir, "a.mp3", "Alpha", "Ann", 5000);
        // Durations are in milliseconds: 125000 ms is 2:05, as shown under Beta, while the other
        // two songs stay short.
        MediaFiles.song(dir, "b.mp3", "Beta", "Bob", 125000);
        MediaFiles.song(dir, "c.mp3", "Gamma", "Cy", 7000);
    }

    @Test
    public void songsTabListsAndPlaysTheDevicesMusic() throws Exception {
        threeSongs();
        Ads.AD_TYPE = "admob";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // b_m opens the song list; SongMainActivity is built from the intent the click recorded.
        main.findViewById(R.id.b_m).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SongMainActivity songs = Robolectric.buildActivity(SongMainActivity.class, intent).setup().get();

        ListView list = songs.findViewById(R.id.lv_songs);
        assertEquals(3, list.getCount());
        // Row 1 is Beta, the second song written.
        View row = list.getChildAt(1);
        assertEquals("Beta", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The second line is the artist, two spaces, then the duration as mm:ss.
        assertEquals("Bob  02:05", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        list.performItemClick(row, 1, 1);
        MediaPlayer player = played("b.mp3");
        songs.findViewById(R.id.btn_play_pause).performClick();
        // Play/pause turns the same player off and then on again.
        assertFalse(player.isPlaying());
        songs.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(player.isPlaying());

        // The end of a song plays the next one on the same player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(126));
        assertSame(player, played("c.mp3"));
        // Previous and next each issue a new service start, stepping back to b.mp3 and forward to
        // c.mp3.
        songs.findViewById(R.id.btn_previous).performClick();
        played("b.mp3");
        songs.findViewById(R.id.btn_next).performClick();
        played("c.mp3");
    }

    @Test
    public void mediaKeysActOnTheListAndWrapAtItsEnds() throws Exception {
        threeSongs();
        SongMainActivity songs = Robolectric.buildActivity(SongMainActivity.class).setup().get();
        ListView list = songs.findViewById(R.id.lv_songs);
        // Starting from the last row lets the next key wrap around.
        list.performItemClick(list.getChildAt(2), 2, 2);
        MediaPlayer player = played("c.mp3");

        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        // Next from the last song wraps to the first, and previous from the first goes back to the
        // last.
        played("a.mp3");
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        played("c.mp3");
        // Down and up of one press toggle once.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(player.isPlaying());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(player.isPlaying());

        key(KeyEvent.KEYCODE_MEDIA_STOP);
        // Stop ends the player and clears the static reference.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(PlayService.mPlayer);
        // After a stop, play/pause plays the current song again.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        played("c.mp3");
    }

    @Test
    public void noMusicGivesAnEmptyListAndIdleControls() {
        // No songs are written in this test, so the list is empty.
        SongMainActivity songs = Robolectric.buildActivity(SongMainActivity.class).setup().get();
        assertEquals(0, ((ListView) songs.findViewById(R.id.lv_songs)).getCount());
        songs.findViewById(R.id.btn_play_pause).performClick();
        songs.findViewById(R.id.btn_next).performClick();
        songs.findViewById(R.id.btn_previous).performClick();
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        key(KeyEvent.KEYCODE_MEDIA_STOP);
        // None of the controls starts the service when there is nothing to play.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(PlayService.mPlayer);
    }

    /** Runs the PlayService start that the app asked for; returns its player, checked to play the file. */
    private MediaPlayer played(String name) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Each call builds a fresh service, but mPlayer is static, which is how the same player
        // can carry across songs.
        Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 1);
        MediaPlayer player = PlayService.mPlayer;
        // The expected data source is built by Robolectric's DataSource from the file's absolute
        // path, matching how the player was set.
        assertEquals(DataSource.toDataSource(new File(dir, name).getAbsolutePath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        return player;
    }

    /** Broadcasts one press (down and up) of a media button. */
    private static void key(int code) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Both the down and the up event are sent as separate broadcasts with the key event
            // attached, then the looper is idled once so the receivers run.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
