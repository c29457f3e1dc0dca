package com.pelsanex.media.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.pelsanex.media.manager.PlayManager;

import java.io.IOException;

/**
 * Started by PlayManager with the path of the song to play. The one MediaPlayer is static so that
 * the video screens can pause and resume the music; it is null until a song is played and after
 * PlayManager releases it.
 */
public class PlayService extends Service {

    public static final String EXTRA_PATH = "path";

    public static MediaPlayer mPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The player is created once and reused for every start, so the completion listener is set
        // only once.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // A finished song hands on to the next one of PlayManager's list.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // next wraps around, so the list repeats without end.
                    PlayManager.getInstance(PlayService.this).next();
                }
            });
        }
        // Returns the player to idle, whatever state the last song left it in, so a new data
        // source can be set.
        mPlayer.reset();
        try {
            mPlayer.setDataSource(intent.getStringExtra(EXTRA_PATH));
            // prepare is synchronous, so start runs only once the file is ready.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            // The error is only logged. The player stays reset and nothing plays.
            e.printStackTrace();
        }
        // The system does not restart the service after killing it, so onStartCommand never sees a
        // null intent from a restart.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
