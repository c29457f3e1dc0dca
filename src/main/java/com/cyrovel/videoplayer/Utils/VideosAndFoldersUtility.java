package com.cyrovel.videoplayer.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cyrovel.videoplayer.lock.Constant;
import com.cyrovel.videoplayer.models.Folder;
import com.cyrovel.videoplayer.models.Video;
import com.pelsanex.media.utils.MediaUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's videos from the media store, groups them into the folders that hold them,
 * and deletes them.
 */
public class VideosAndFoldersUtility {

    /**
     * Column order is the index order that query() reads, 0 to 8. Adding or moving a column means
     * changing those indexes too.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE};

    private final Context context;

    public VideosAndFoldersUtility(Context context) {
        this.context = context;
    }

    /** Every video of the store, newest first. */
    public List<Video> fetchAllVideos() {
        return query(null, null);
    }

    /**
     * The folders that hold videos, in the order of their newest video, then the unhide folder when
     * it holds files: unhiding writes no media store rows, so that folder is read from disk.
     */
    public List<Folder> fetchAllFolders() {
        // LinkedHashMap keeps first-seen order, and the videos arrive newest first, so each folder
        // sits where its newest video sits.
        Map<String, List<Video>> byFolder = new LinkedHashMap<>();
        for (Video video : fetchAllVideos()) {
            String parent = new File(video.getData()).getParent();
            if (!byFolder.containsKey(parent)) {
                byFolder.put(parent, new ArrayList<Video>());
            }
            byFolder.get(parent).add(video);
        }
        List<Folder> folders = new ArrayList<>();
        for (Map.Entry<String, List<Video>> entry : byFolder.entrySet()) {
            long totalSize = 0;
            for (Video video : entry.getValue()) {
                totalSize += video.getSize();
            }
            folders.add(new Folder(new File(entry.getKey()).getName(), entry.getKey(), entry.getValue().size(), totalSize));
        }
        // listFiles gives null when the folder is missing or unreadable. The unhide folder counts
        // every entry in it, and is skipped when the store already lists it, so it never shows
        // twice.
        File[] unhidden = new File(Constant.hideMy).listFiles();
        if (unhidden != null && unhidden.length > 0 && !byFolder.containsKey(Constant.hideMy)) {
            long totalSize = 0;
            for (File file : unhidden) {
                totalSize += file.length();
            }
            folders.add(new Folder(new File(Constant.hideMy).getName(), Constant.hideMy, unhidden.length, totalSize));
        }
        return folders;
    }

    /** The videos directly inside the folder at this path, not those of its subfolders. */
    public List<Video> fetchVideosByFolder(String path) {
        List<Video> videos = new ArrayList<>();
        // LIKE also matches files of subfolders, and "_" or "%" in the path act as wildcards. The
        // exact parent check below keeps only direct children.
        for (Video video : query(MediaStore.Video.Media.DATA + " LIKE ?", new String[]{path + "/%"})) {
            if (path.equals(new File(video.getData()).getParent())) {
                videos.add(video);
            }
        }
        return videos;
    }

    /** Deletes the videos of these folders from storage and from the media store. */
    public void deleteFolders(List<String> paths) {
        // The files are removed first, then all the collected rows in one pass.
        List<Long> ids = new ArrayList<>();
        for (String path : paths) {
            for (Video video : fetchVideosByFolder(path)) {
                new File(video.getData()).delete();
                ids.add(video.get_ID());
            }
        }
        deleteVideos(ids);
    }

    /** Removes these videos' rows from the media store. */
    public void deleteVideos(List<Long> ids) {
        // One delete per id; an id with no row removes nothing.
        for (Long id : ids) {
            context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), null, null);
        }
    }

    private List<Video> query(String selection, String[] selectionArgs) {
        List<Video> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return videos;
        }
        // Dates are formatted in the device's time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        while (cursor.moveToNext()) {
            videos.add(new Video(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    dateFormat.format(new Date(cursor.getLong(4) * 1000)), cursor.getString(5), cursor.getString(6),
                    cursor.isNull(7) ? null : MediaUtils.formatTime(cursor.getInt(7)), cursor.getLong(8)));
        }
        cursor.close();
        return videos;
    }
}
