package com.pelsanex.media.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class PlayService extends Service {

    public static MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
