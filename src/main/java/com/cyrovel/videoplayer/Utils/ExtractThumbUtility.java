package com.cyrovel.videoplayer.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ExtractThumbUtility {

    /**
     * The media store's content Uri of the video at this file's path, or the file's own Uri when
     * the store has no row for it, as for hidden and unhidden videos.
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        // The match is on the exact absolute path string that the DATA column holds.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                new String[]{videoFile.getAbsolutePath()}, null);
        // A null cursor also falls back to the file's Uri.
        if (cursor == null) {
            return Uri.fromFile(videoFile);
        }
        try {
            // When several rows share the path, the first row's id is used.
            return cursor.moveToFirst()
                    ? ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
                    : Uri.fromFile(videoFile);
        } finally {
            cursor.close();
        }
    }
}
