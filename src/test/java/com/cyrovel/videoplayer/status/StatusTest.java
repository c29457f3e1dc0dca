/*
 * Robolectric checks of the status screen, which lists the files in a statuses folder under
 * external storage. The first test writes one image and one video there, opens the screen from
 * MainActivity, then drives each grid cell's open, save, share and WhatsApp buttons and checks the
 * activity, file, chooser or toast each one gives. The second test checks which file names count
 * as images or videos, and the empty-folder text. The third calls the adapters directly to check
 * where ad rows fall. Static state crosses screens: openStatusTab sets Ads.AD_TYPE, and every
 * screen shares StatusFragment.txtLoading, so the order of taps and idles matters.
 */
package com.cyrovel.videoplayer.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    /**
     * The folder the status screen lists; write() creates it on first use.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    @Test
    public void statusTabListsOpensSavesAndSharesStatuses() throws Exception {
        // Both files hold only zero bytes, and the video's length of 500 is checked again once it
        // is saved.
        File image = write("a.jpg", 300);
        File video = write("b.mp4", 500);
        MainActivity main = openStatusTab();

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        // txtLoading is a static field of StatusFragment, and GONE here means the screen found
        // statuses to show.
        assertEquals(View.GONE, StatusFragment.txtLoading.getVisibility());
        RecyclerView images = grid(main, TabImages.class);
        assertEquals(1, images.getItemDecorationCount());
        // Position 0 is never an ad row, since only rows where row % 5 == 4 are ads, so this is
        // the first image.
        View cell = images.findViewHolderForAdapterPosition(0).itemView;

        cell.findViewById(R.id.iStatus_ivLogo).performClick();
        DisplayActivity shown = display(main);
        // The image is set after the activity starts, so this polls the main looper until a
        // drawable appears.
        waitFor(() -> ((ImageView) shown.findViewById(R.id.display_image)).getDrawable() != null);
        assertEquals(View.GONE, shown.findViewById(R.id.display_video).getVisibility());

        cell.findViewById(R.id.iStatus_ivSave).performClick();
        // Saving copies the status into the "Video Player" folder under the same name, and the
        // toast quotes that absolute path.
        File saved = new File(Environment.getExternalStorageDirectory(), "Video Player/a.jpg");
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved to " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        cell.findViewById(R.id.iStatus_ivShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must resolve through the content resolver to the status file's own bytes.
        try (InputStream in = main.getContentResolver().openInputStream(shared)) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }

        cell.findViewById(R.id.iStatus_ivWhatsapp).performClick();
        // Until a package named com.whatsapp is installed the tap only shows this toast; once it
        // is installed, the tap sends the same stream URI that sharing used.
        assertEquals("Please install WhatsApp first", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(main.getPackageManager()).installPackage(whatsapp);
        cell.findViewById(R.id.iStatus_ivWhatsapp).performClick();
        send = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(shared, send.getParcelableExtra(Intent.EXTRA_STREAM));

        tabs.getTabAt(1).select();
        // grid() waits here because TabVideos sets its adapter only after a background load.
        RecyclerView videos = grid(main, TabVideos.class);
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iStatus_ivSave).performClick();
        assertEquals(500, new File(saved.getParentFile(), "b.mp4").length());
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iStatus_ivLogo).performClick();
        ShadowVideoView player = shadowOf((VideoView) display(main).findViewById(R.id.display_video));
        assertEquals(video.getAbsolutePath(), player.getVideoPath());
        // ShadowVideoView records setVideoPath and start, so START means the display screen began
        // playback of this file.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // With neither ad network set, a tap still opens the status.
        Ads.AD_TYPE = "";
        // Drops leftover intents so that each display() below asserts on an intent started by its
        // own tap.
        shadowOf(main).clearNextStartedActivities();
        // cell still belongs to the image grid, so this tap covers the image path and the next one
        // the video path.
        cell.findViewById(R.id.iStatus_ivLogo).performClick();
        display(main);
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iStatus_ivLogo).performClick();
        display(main);

        // Leaving the status screen and coming back leaves none of the old screen's tabs behind.
        main.findViewById(R.id.b_f).performClick();
        openStatusTab(main);
        // Counts only the activity's top-level fragments, so a second status screen left behind
        // would make this 2.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        grid(main, TabImages.class);
    }

    @Test
    public void imagesAreJpgJpegPngVideosMp4AndNoneIsSaid() throws Exception {
        MainActivity main = openStatusTab();
        // Waiting for the video adapter means both background loads are done before txtLoading is
        // read.
        grid(main, TabVideos.class);
        assertEquals(View.VISIBLE, StatusFragment.txtLoading.getVisibility());
        assertEquals("No image status found", StatusFragment.txtLoading.getText().toString());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No video status found", StatusFragment.txtLoading.getText().toString());

        // Extensions match without regard to case: "a.JPG" counts as an image and "e.MP4" as a
        // video, while "d.gif", "f.3gp", "g.txt" and ".nomedia" appear in neither list.
        for (String name : new String[]{"a.JPG", "b.jpeg", "c.png", "d.gif", "e.MP4", "f.3gp", "g.txt", ".nomedia"}) {
            write(name, 10);
        }
        // A new activity, so the lists are loaded again now that the files exist.
        main = openStatusTab();
        RecyclerView images = grid(main, TabImages.class);
        RecyclerView videos = grid(main, TabVideos.class);
        ArrayList<String> names = new ArrayList<>();
        for (ImageModel model : ((ImageAdapter) images.getAdapter()).mImageResponsesList) {
            names.add(new File(model.getImagePath()).getName());
        }
        for (VideosModel model : ((VideoAdapter) videos.getAdapter()).mVideoResponsesList) {
            names.add(model.getVideoName());
        }
        // Sorting makes the check independent of the order in which the adapters list files.
        names.sort(null);
        assertEquals("[a.JPG, b.jpeg, c.png, e.MP4]", names.toString());
    }

    @Test
    public void everyFifthRowIsAnAdAndEveryStatusGetsARow() throws Exception {
        // getRealPosition is private, so it is reached by reflection.
        Method imageReal = ImageAdapter.class.getDeclaredMethod("getRealPosition", int.class);
        Method videoReal = VideoAdapter.class.getDeclaredMethod("getRealPosition", int.class);
        imageReal.setAccessible(true);
        videoReal.setAccessible(true);
        ArrayList<ImageModel> images = new ArrayList<>();
        ArrayList<VideosModel> videos = new ArrayList<>();
        // Each round builds fresh adapters over lists holding n statuses, from 0 up to 60.
        for (int n = 0; n <= 60; n++) {
            ImageAdapter imageAdapter = new ImageAdapter(null, images);
            VideoAdapter videoAdapter = new VideoAdapter(null, videos);
            for (RecyclerView.Adapter<?> adapter : new RecyclerView.Adapter<?>[]{imageAdapter, videoAdapter}) {
                Method real = adapter == imageAdapter ? imageReal : videoReal;
                int next = 0;
                for (int row = 0; row < adapter.getItemCount(); row++) {
                    // Video rows are compared with ImageAdapter.GOOGLE_AD too, so both adapters
                    // must use that value for ad rows.
                    boolean ad = adapter.getItemViewType(row) == ImageAdapter.GOOGLE_AD;
                    assertEquals(n + " rows, row " + row, row % 5 == 4, ad);
                    if (!ad) {
                        // Non-ad rows must map to statuses 0, 1, 2… in order; with n = 6, rows 0-3
                        // give 0-3, row 4 is an ad, and rows 5 and 6 give 4 and 5.
                        assertEquals(n + " rows, row " + row, next++, real.invoke(adapter, row));
                    }
                }
                // next equals n only if every status got a row, so getItemCount must leave room
                // for the ad rows.
                assertEquals(adapter + " with " + n, n, next);
            }
            images.add(new ImageModel("x.jpg"));
            videos.add(new VideosModel("x.mp4", "x.mp4", null));
        }
    }

    /**
     * Overwrites any file of the same name with the given number of zero bytes.
     */
    private File write(String name, int bytes) throws Exception {
        statuses.mkdirs();
        File file = new File(statuses, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private MainActivity openStatusTab() {
        // Set before the activity is built, so each screen opened this way starts with this ad
        // setting.
        Ads.AD_TYPE = "admob";
        return openStatusTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private MainActivity openStatusTab(MainActivity main) {
        main.findViewById(R.id.b_w).performClick();
        // Runs the work posted by the click, such as the fragment transaction, before the caller
        // looks for views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The grid of the tab, once its adapter is set (TabVideos sets it after a background load). */
    private RecyclerView grid(MainActivity main, Class<? extends Fragment> tab) throws Exception {
        // A one-element array lets the lambda hand its result out.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            ArrayList<Fragment> fragments = new ArrayList<>();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                fragments.add(fragment);
                // Tab fragments may sit one level down in a child fragment manager, so children
                // are searched too; if several match, the last one wins.
                fragments.addAll(fragment.getChildFragmentManager().getFragments());
            }
            for (Fragment fragment : fragments) {
                if (tab.isInstance(fragment) && ((RecyclerView) fragment.getView()).getAdapter() != null) {
                    grid[0] = (RecyclerView) fragment.getView();
                }
            }
            return grid[0] != null;
        });
        // Without a measure and layout the grid binds no view holders, and
        // findViewHolderForAdapterPosition gives null.
        grid[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid[0].layout(0, 0, 1080, 1920);
        return grid[0];
    }

    private DisplayActivity display(MainActivity main) {
        // Idles first so that work posted by the tap runs; getNextStartedActivity then removes the
        // intent, so a later call sees only newer starts.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        // Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper each
        // round so that callbacks posted by background loads run.
        for (int i = 0; i < 100 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more, so a condition never met fails here instead of returning quietly.
        assertTrue(condition.met());
    }
}
