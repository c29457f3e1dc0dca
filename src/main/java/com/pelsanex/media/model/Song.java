package com.pelsanex.media.model;

import android.os.Bundle;
import android.provider.MediaStore.Audio.AudioColumns;

/**
 * One audio row of the media store, read from the Bundle that MediaUtils fills with the
 * AUDIO_KEYS columns.
 */
public class Song {

    private final String title;
    private final String artist;
    private final int duration;
    private final String path;

    /**
     * A missing key gives null from getString and 0 from getInt. A bundle without a column
     * therefore yields a null field or a duration of 0.
     */
    public Song(Bundle bundle) {
        this.title = bundle.getString(AudioColumns.TITLE);
        this.artist = bundle.getString(AudioColumns.ARTIST);
        // Milliseconds, as the store gives them.
        this.duration = bundle.getInt(AudioColumns.DURATION);
        this.path = bundle.getString(AudioColumns.DATA);
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
