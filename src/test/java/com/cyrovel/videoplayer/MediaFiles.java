package com.cyrovel.videoplayer;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.cyrovel.videoplayer.lock.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Media files that tests make, with the media store rows that the device's scanner would insert
 * for them, and the durations that Robolectric's media player is told.
 */
public final class MediaFiles {

    /**
     * Registers the media store stand-in under the "media" authority, as on a device, and empties
     * the unhide folder: its path is fixed once per run, so an earlier test's files would show in
     * this one's folders.
     */
    public static void registerMediaStore() {
        // Registering under "media" lets the content resolver route MediaStore Uris to this
        // provider, so the app under test queries it as it would the device's store.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // listFiles returns null when the folder doesn't exist yet, which the loop condition
        // allows for.
        File[] unhidden = new File(Constant.hideMy).listFiles();
        for (int i = 0; unhidden != null && i < unhidden.length; i++) {
            unhidden[i].delete();
        }
    }

    /** Writes a video file of the given size in bytes and inserts its row; returns its content Uri. */
    public static Uri video(File dir, String name, int bytes, int durationMs, String resolution, long dateAdded) throws IOException {
        File file = write(dir, name, bytes);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // The title drops only the last extension: "a.mp4" gives "a", "a.b.mp4" gives "a.b", and a
        // name with no dot stays whole.
        values.put(MediaStore.Video.Media.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, bytes);
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, durationMs);
    }

    /** Writes an audio file and inserts its music row; returns its content Uri. */
    public static Uri song(File dir, String name, String title, String artist, int durationMs) throws IOException {
        File file = write(dir, name, 1024);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.SIZE, 1024);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        return insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, durationMs);
    }

    /**
     * Inserts the row and gives the media player the same duration under both the content Uri and
     * the file path, since the app may play either one.
     */
    private static Uri insert(Uri table, ContentValues values, int durationMs) {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = context.getContentResolver().insert(table, values);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(values.getAsString(MediaStore.MediaColumns.DATA)), info);
        return uri;
    }

    /**
     * The file is the given number of zero bytes, so its length on disk matches the SIZE column;
     * an existing file of that name is overwritten.
     */
    private static File write(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }
}
