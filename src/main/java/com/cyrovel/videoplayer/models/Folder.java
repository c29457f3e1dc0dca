/*
 * Immutable record that VideosAndFoldersUtility builds per folder: the last path segment as name,
 * the full path, the video count and the summed byte size.
 */
package com.cyrovel.videoplayer.models;

/**
 * A directory that holds videos, with their number and total size in bytes.
 */
public class Folder {

    private final String name;
    private final String path;
    private final int totalVideos;
    /**
     * Sum of the videos' sizes in bytes, kept as long so large folders don't overflow.
     */
    private final long totalSize;

    public Folder(String name, String path, int totalVideos, long totalSize) {
        this.name = name;
        this.path = path;
        this.totalVideos = totalVideos;
        this.totalSize = totalSize;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
