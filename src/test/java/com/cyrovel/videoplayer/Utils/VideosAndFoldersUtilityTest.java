/*
 * Checks, against the Robolectric media store that MediaFiles fills, how VideosAndFoldersUtility
 * lists videos newest first, groups them by the exact directory that holds them, lists one
 * folder's videos and deletes a folder's files. It also checks how
 * TheUtility.humanReadableByteCount formats sizes in 1024 or 1000 steps. The first test builds all
 * of its own files and rows after registerMediaStore, so its expected lists depend only on the
 * dateAdded and byte values it passes in.
 */
package com.cyrovel.videoplayer.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.cyrovel.videoplayer.MediaFiles;
import com.cyrovel.videoplayer.lock.Constant;
import com.cyrovel.videoplayer.models.Folder;
import com.cyrovel.videoplayer.models.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** How videos group into folders, with counts and sizes, and how byte counts read. */
@RunWith(RobolectricTestRunner.class)
public class VideosAndFoldersUtilityTest {

    @Test
    public void videosGroupIntoTheFolderThatHoldsThem() throws Exception {
        MediaFiles.registerMediaStore();
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File sub = new File(movies, "Sub");
        // The dateAdded values are 100, 400, 200 and 300 for a, d, b and c, so newest first is d,
        // c, b, a, which is the order asserted below.
        MediaFiles.video(movies, "a.mp4", 1000, 1000, "1x1", 100);
        MediaFiles.video(sub, "d.mp4", 4000, 1000, "1x1", 400);
        MediaFiles.video(movies, "b.mp4", 2000, 1000, "1x1", 200);
        // The path of "Movies 2" begins with the whole path of Movies, so a grouping that matched
        // on a path prefix would merge the two folders. The assertions below expect them apart.
        MediaFiles.video(new File(movies.getPath() + " 2"), "c.mp4", 3000, 1000, "1x1", 300);
        VideosAndFoldersUtility utility = new VideosAndFoldersUtility(RuntimeEnvironment.getApplication());

        assertEquals(Arrays.asList("d.mp4", "c.mp4", "b.mp4", "a.mp4"), names(utility.fetchAllVideos()));
        // Each entry reads name, path, count and total bytes. Movies holds a (1000) and b (2000),
        // giving 2 and 3000. The folders come in the order that each one's first video appears in
        // the newest-first list above.
        assertEquals(Arrays.asList("Sub " + sub + " 1 4000", "Movies 2 " + movies + " 2 1 3000", "Movies " + movies + " 2 3000"),
                folders(utility));
        // Only the files directly in Movies are listed: d sits one level down and c sits in the
        // sibling "Movies 2".
        assertEquals("not the subfolder's video", Arrays.asList("b.mp4", "a.mp4"), names(utility.fetchVideosByFolder(movies.getPath())));

        // Deleting Movies removes only its own files. The file in Sub survives and only the rows
        // of a and b leave the store.
        utility.deleteFolders(Collections.singletonList(movies.getPath()));
        assertFalse(new File(movies, "a.mp4").exists() || new File(movies, "b.mp4").exists());
        assertTrue(new File(sub, "d.mp4").exists());
        assertEquals(Arrays.asList("d.mp4", "c.mp4"), names(utility.fetchAllVideos()));

        File unhidden = new File(Constant.hideMy);
        MediaFiles.video(unhidden, "u.mp4", 500, 1000, "1x1", 50);
        // v.mp4 is a bare file with no store row, unlike u.mp4. The expected UnHideVideo entry
        // counts 1 video of 500 bytes, so only u is counted.
        new FileOutputStream(new File(unhidden, "v.mp4")).close();
        assertEquals("listed once, from the store's rows, when the store holds any",
                Arrays.asList("Sub " + sub + " 1 4000", "Movies 2 " + movies + " 2 1 3000", "UnHideVideo " + unhidden + " 1 500"),
                folders(utility));
    }

    @Test
    public void byteCountsReadInBinaryOrDecimalUnits() {
        // 1536 is 1.5 × 1024 and gives "1.5 KiB". 1023 is still below one step, so it stays in
        // bytes. 5L << 40 is five steps of 1024 four times over and gives "5.0 TiB".
        long[] bytes = {0, 1023, 1024, 1536, 1 << 20, 1L << 30, 5L << 40};
        String[] binary = {"0 B", "1023 B", "1.0 KiB", "1.5 KiB", "1.0 MiB", "1.0 GiB", "5.0 TiB"};
        for (int i = 0; i < bytes.length; i++) {
            assertEquals(binary[i], TheUtility.humanReadableByteCount(bytes[i], false));
        }
        // In decimal mode the step is 1000, so 999 stays in bytes, 1500000 / 10^6 gives "1.5 MB",
        // and the kilo prefix is a lowercase "kB".
        assertEquals("999 B", TheUtility.humanReadableByteCount(999, true));
        assertEquals("1.0 kB", TheUtility.humanReadableByteCount(1000, true));
        assertEquals("1.5 MB", TheUtility.humanReadableByteCount(1500000, true));
        assertEquals("2.0 GB", TheUtility.humanReadableByteCount(2000000000, true));
    }

    /**
     * Flattens each folder into one string, so that a single assertEquals checks the order and all
     * four fields at once.
     */
    private static List<String> folders(VideosAndFoldersUtility utility) {
        List<String> folders = new ArrayList<>();
        for (Folder folder : utility.fetchAllFolders()) {
            folders.add(folder.getName() + " " + folder.getPath() + " " + folder.getTotalVideos() + " " + folder.getTotalSize());
        }
        return folders;
    }

    /**
     * Reduces videos to their names, keeping the order of the list.
     */
    private static List<String> names(List<Video> videos) {
        List<String> names = new ArrayList<>();
        for (Video video : videos) {
            names.add(video.getName());
        }
        return names;
    }
}
