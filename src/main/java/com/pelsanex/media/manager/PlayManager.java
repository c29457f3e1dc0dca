package com.pelsanex.media.manager;

import android.content.Context;

public class PlayManager {

    public static boolean isPlayer;

    private static PlayManager instance;

    public static synchronized PlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayManager();
        }
        return instance;
    }

    public void stop() {
    }

    public void release() {
    }

    public void next() {
    }

    public void previous() {
    }

    public void dispatch() {
    }
}
