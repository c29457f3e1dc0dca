/*
 * Builds a two-column grid of status images and provides three static helpers that TabVideos also
 * uses. statusGrid inflates the grid, statusFiles lists WhatsApp's status folder filtered by name
 * ending and sorted newest first, and showCount shows or hides StatusFragment's shared loading
 * text. The count is shown both when the view is built and when the pager makes the tab visible,
 * since either can happen first.
 */
package com.cyrovel.videoplayer.status;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.status.widget.ItemOffsetDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The Images tab of StatusFragment: the .jpg, .jpeg and .png files of WhatsApp's status folder.
 */
public class TabImages extends Fragment {
    private ArrayList<ImageModel> mImages;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = statusGrid(inflater, container);
        mImages = new ArrayList<>();
        for (File file : statusFiles(".jpg", ".jpeg", ".png")) {
            mImages.add(new ImageModel(file.getAbsolutePath()));
        }
        recyclerView.setAdapter(new ImageAdapter(getActivity(), mImages));
        // The pager may build this tab while another one is on screen, so the count is shown only
        // when this tab is the visible one.
        if (getUserVisibleHint()) {
            showCount(mImages.size(), R.string.status_no_images);
        }
        return recyclerView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager shows one tab at a time, so the shared loading text speaks for the shown tab.
        if (isVisibleToUser && mImages != null) {
            showCount(mImages.size(), R.string.status_no_images);
        }
    }

    static RecyclerView statusGrid(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment returns the view and the pager attaches it.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_status_tab, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(inflater.getContext(), R.dimen.status_item_offset));
        return recyclerView;
    }

    /**
     * The files of WhatsApp's status folder whose names end with one of the endings, newest first.
     */
    static ArrayList<File> statusFiles(String... endings) {
        ArrayList<File> found = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        // A missing or unreadable status folder yields null here, which becomes an empty list.
        if (files == null) {
            return found;
        }
        // Sorting before filtering keeps the newest-first order in the result.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b is compared before a, which gives descending modification time.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // Endings are matched against the lower-cased name, so they must themselves be lower
            // case; for example PHOTO.JPG matches ".jpg".
            for (String ending : endings) {
                if (file.getName().toLowerCase().endsWith(ending)) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    static void showCount(int count, int emptyText) {
        // txtLoading is a static view of StatusFragment and must already exist when this runs; the
        // empty text is set even when it stays hidden.
        StatusFragment.txtLoading.setText(emptyText);
        // The text shows only with zero files, for example an empty status folder.
        StatusFragment.txtLoading.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}
