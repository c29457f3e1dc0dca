/*
 * The grid is returned at once, then a LoadVideos task lists the .mp4 status files and makes a
 * mini thumbnail for each off the main thread. onPostExecute, back on the main thread, stores the
 * list, sets the adapter and shows the count. mVideos stays null until then, so a visibility
 * change before loading ends shows no count.
 */
package com.cyrovel.videoplayer.status;

import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovel.videoplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The Videos tab of StatusFragment: the .mp4 files of WhatsApp's status folder, with thumbnails
 * made in the background.
 */
public class TabVideos extends Fragment {
    private ArrayList<VideosModel> mVideos;
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = TabImages.statusGrid(inflater, container);
        // The result arrives only after onCreateView has returned, so the grid starts empty.
        new LoadVideos().execute();
        return mRecyclerView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mVideos != null) {
            TabImages.showCount(mVideos.size(), R.string.status_no_videos);
        }
    }

    private class LoadVideos extends AsyncTask<Void, Void, ArrayList<VideosModel>> {
        @Override
        protected ArrayList<VideosModel> doInBackground(Void... voids) {
            ArrayList<VideosModel> videos = new ArrayList<>();
            for (File file : TabImages.statusFiles(".mp4")) {
                // createVideoThumbnail returns null for a file it cannot decode, and the model
                // keeps that null bitmap.
                videos.add(new VideosModel(file.getName(), file.getAbsolutePath(),
                        ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND)));
            }
            return videos;
        }

        @Override
        protected void onPostExecute(ArrayList<VideosModel> videos) {
            // Storing the list here is what lets setUserVisibleHint report the count later.
            mVideos = videos;
            mRecyclerView.setAdapter(new VideoAdapter(getActivity(), videos));
            // The count is shown now only if this tab is already on screen; otherwise the next
            // visibility change shows it.
            if (getUserVisibleHint()) {
                TabImages.showCount(videos.size(), R.string.status_no_videos);
            }
        }
    }
}
