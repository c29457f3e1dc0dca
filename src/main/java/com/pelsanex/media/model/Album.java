/*
 * Value object for one album row, holding its id, first and last year, song count, name, key,
 * artist and art path. Every field is final and is set once by the constructor.
 */
package com.pelsanex.media.model;

/**
 * One album row of the media store, as MediaUtils.getAlbumList reads it.
 */
public class Album {

    private final int id;
    private final int firstYear;
    private final int lastYear;
    private final int numberOfSongs;
    private final String album;
    private final String albumKey;
    private final String artist;
    private final String albumArt;

    public Album(int id, int firstYear, int lastYear, int numberOfSongs, String album, String albumKey, String artist, String albumArt) {
        this.id = id;
        this.firstYear = firstYear;
        this.lastYear = lastYear;
        this.numberOfSongs = numberOfSongs;
        this.album = album;
        this.albumKey = albumKey;
        this.artist = artist;
        this.albumArt = albumArt;
    }
}
