package com.pelsanex.media.model;

public class Album {
    public Album(int id, int firstYear, int lastYear, int numberOfSongs, String album, String albumKey, String artist, String albumArt) {
    }
}
