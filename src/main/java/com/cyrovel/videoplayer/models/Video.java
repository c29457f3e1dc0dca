package com.cyrovel.videoplayer.models;

import com.cyrovel.videoplayer.Utils.TheUtility;

import java.io.Serializable;

/**
 * One video: its media store id and file path, and the details that the store keeps for it.
 * Videos read straight from a folder carry only path, name and title.
 */
public class Video implements Serializable {

    /**
     * A Video built with the empty constructor keeps _ID and size at 0. Video has no
     * serialVersionUID, so adding or removing a field changes its serialized form.
     */
    private long _ID;
    private String data;
    public String name;
    private String title;
    private String dateAdded;
    private String mime;
    private String resolution;
    private String duration;
    private long size;

    public Video() {
    }

    public Video(long id, String data, String name, String title, String dateAdded, String mime,
                 String resolution, String duration, long size) {
        this._ID = id;
        this.data = data;
        this.name = name;
        this.title = title;
        this.dateAdded = dateAdded;
        this.mime = mime;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public long get_ID() {
        return _ID;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Text as "yyyy-MM-dd HH:mm", so sorting these strings also sorts them by time.
     */
    public String getDateAdded() {
        return dateAdded;
    }

    public String getMime() {
        return mime;
    }

    public String getResolution() {
        return resolution;
    }

    /** "mm:ss", or null when the store does not know it. */
    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    /**
     * Binary units: 1536 bytes read "1.5 KiB".
     */
    public String getSizeReadable() {
        return TheUtility.humanReadableByteCount(size, false);
    }
}
