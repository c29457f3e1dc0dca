package com.pelsanex.media.manager;

import android.content.Context;
import android.content.Intent;

import com.pelsanex.media.model.Song;
import com.pelsanex.media.service.PlayService;

import java.util.List;

/**
 * Holds the song list and the index of the current song, and has PlayService play it. Next and
 * previous wrap around at the ends of the list.
 */
public class PlayManager {

    /**
     * Set by VideoPlayerActivity when it pauses the music, so that the video lists resume it.
     */
    public static boolean isPlayer;

    /**
     * One instance per process. It keeps the application context, which outlives any activity.
     */
    private static PlayManager instance;

    private Context context;
    private List<Song> songs;
    private int index;

    private PlayManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayManager(context);
        }
        return instance;
    }

    /**
     * The list that play, next and previous act on; the current index stays when it still fits.
     */
    public void setList(List<Song> list) {
        songs = list;
        // A new list shorter than the index sends playback back to the first song.
        if (index >= list.size()) {
            index = 0;
        }
    }

    public void play(int position) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        // position is not range-checked; songs.get throws for an index outside the list.
        index = position;
        Intent intent = new Intent(context, PlayService.class);
        intent.putExtra(PlayService.EXTRA_PATH, songs.get(index).getPath());
        context.startService(intent);
    }

    public void stop() {
        if (PlayService.mPlayer != null) {
            PlayService.mPlayer.stop();
        }
    }

    public void release() {
        if (PlayService.mPlayer != null) {
            PlayService.mPlayer.release();
            PlayService.mPlayer = null;
        }
        // mPlayer is now null, so the next dispatch plays the current song from the start.
        context.stopService(new Intent(context, PlayService.class));
    }

    public void next() {
        if (songs != null && !songs.isEmpty()) {
            play((index + 1) % songs.size());
        }
    }

    public void previous() {
        if (songs != null && !songs.isEmpty()) {
            // Adds the size before the modulo so index 0 wraps to the last song. For example, with
            // size 5, index 0 goes to 4.
            play((index - 1 + songs.size()) % songs.size());
        }
    }

    /**
     * Pauses a playing song, resumes a paused one, and plays the current song when there is no
     * player (none yet, or released by stop).
     */
    public void dispatch() {
        if (PlayService.mPlayer == null) {
            play(index);
        } else if (PlayService.mPlayer.isPlaying()) {
            PlayService.mPlayer.pause();
            // Paused by the user: the video lists must not resume it.
            isPlayer = false;
        } else {
            PlayService.mPlayer.start();
        }
    }
}
