/*
 * Lists videos in a RecyclerView and lets the user play, inspect, delete or hide them. With no
 * arguments it shows MainActivity.videos; with a folder_path argument it loads that folder through
 * VideosAndFoldersUtility, or reads plain files when the path equals Constant.hideMy. Touches on
 * the list reach a gesture detector. A single tap plays a video, or toggles its selection while a
 * contextual action mode is open; a long press opens that mode. Delete and hide remove the files
 * and rows, then AsyncDeleteVideos deletes the IDs in the background and asks MainActivity to
 * reload its lists. The videos list, the adapter's selection and the actionMode field are shared
 * by all these paths.
 */
package com.cyrovel.videoplayer.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsanex.media.manager.PlayManager;
import com.pelsanex.media.service.PlayService;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.MyRecyclerView;
import com.cyrovel.videoplayer.Utils.TheUtility;
import com.cyrovel.videoplayer.Utils.VideosAndFoldersUtility;
import com.cyrovel.videoplayer.activities.MainActivity;
import com.cyrovel.videoplayer.activities.VideoPlayerActivity;
import com.cyrovel.videoplayer.adapters.VideosAdapter;
import com.cyrovel.videoplayer.lock.Constant;
import com.cyrovel.videoplayer.models.Video;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideosListFragment extends Fragment implements RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {

    /**
     * Null whenever no contextual mode is open. It is set by the long-press handler and cleared in
     * onDestroyActionMode, and onClick reads it to choose between toggling a selection and
     * playing.
     */
    public ActionMode actionMode;
    public Activity context;
    public MyRecyclerView rvVideos;
    /**
     * Replaced in onCreateView before the adapter is built, so the adapter receives whichever list
     * was chosen there; with no arguments this is the MainActivity.videos reference itself.
     */
    public List<Video> videos = new ArrayList<>();
    public VideosAdapter videosAdapter;
    /**
     * Null means the all-videos view. onResume also reads it to pick the action bar title.
     */
    private Bundle folderArguments;
    private GestureDetectorCompat gestureDetector;
    /**
     * Created in AsyncHide.onPreExecute and dismissed in its onPostExecute on the main thread.
     */
    private ProgressDialog progressDialog;

    /**
     * Passes the whole list plus the tapped index in one bundle under "video_info". A negative
     * position, such as -1 when a view has no adapter position, is ignored, as is a detached
     * fragment or a row whose data path is null.
     */
    private void playVideo(int position) {
        if (isAdded() && position >= 0) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            if (videos.get(position).getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", position);
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem itemClicked) {
        final List<Integer> selectedItems = videosAdapter.getSelectedItems();
        switch (itemClicked.getItemId()) {
            case R.id.menu_play:
                // Plays only the first selected position. onPrepareActionMode hides the first menu
                // item once more than one row is selected.
                playVideo(selectedItems.get(0));
                return true;
            case R.id.menu_details:

                View dialoglayout;
                TextView okbtn;
                TextView title, name, path, size, duration, resolution, mime, dateAdded;
                // One selected row gets the full details layout; two or more get a layout that
                // shows only the count and the combined size.
                if (videosAdapter.getSelectedItemCount() == 1) {
                    dialoglayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_video, null);

                    title = dialoglayout.findViewById(R.id.video_title);
                    name = dialoglayout.findViewById(R.id.video_name);
                    path = dialoglayout.findViewById(R.id.video_path);
                    dateAdded = dialoglayout.findViewById(R.id.video_date_added);
                    mime = dialoglayout.findViewById(R.id.video_mime);
                    resolution = dialoglayout.findViewById(R.id.video_resolution);
                    duration = dialoglayout.findViewById(R.id.video_duration);
                    size = dialoglayout.findViewById(R.id.video_size);

                    okbtn = dialoglayout.findViewById(R.id.btn_ok);

                    // With exactly one selection this loop runs once, so each field is set from
                    // that single video.
                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        final int selectedItemPosition = selectedItems.get(i);

                        title.setText(videos.get(selectedItemPosition).getTitle());
                        name.setText(videos.get(selectedItemPosition).getName());
                        path.setText(videos.get(selectedItemPosition).getData());
                        dateAdded.setText(videos.get(selectedItemPosition).getDateAdded());
                        mime.setText(videos.get(selectedItemPosition).getMime());
                        resolution.setText(videos.get(selectedItemPosition).getResolution());
                        duration.setText(videos.get(selectedItemPosition).getDuration());
                        size.setText(videos.get(selectedItemPosition).getSizeReadable());

                    }
                } else {
                    dialoglayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_video, null);

                    size = dialoglayout.findViewById(R.id.video_size);
                    TextView totalSelectedVideos = dialoglayout.findViewById(R.id.total_selected);
                    okbtn = dialoglayout.findViewById(R.id.btn_ok);

                    totalSelectedVideos.setText("" + videosAdapter.getSelectedItemCount());

                    // Sizes are summed as a long. For example, selected videos of 1,000,000 and
                    // 500,000 bytes give 1,500,000, which is then formatted by
                    // TheUtility.humanReadableByteCount.
                    long totalVideosSizes = 0;

                    for (int i = selectedItems.size() - 1; i >= 0; i--) {
                        final int selectedItemPosition = selectedItems.get(i);
                        totalVideosSizes = totalVideosSizes + videos.get(selectedItemPosition).getSize();
                    }
                    size.setText(TheUtility.humanReadableByteCount(totalVideosSizes, false));
                }

                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(dialoglayout);
                // The dialog is not cancelable, so only the OK button closes it.
                dialog.setCancelable(false);
                dialog.show();
                // The width is set after show(), so the dialog window spans the screen width and
                // wraps its content height.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Finishing the mode calls onDestroyActionMode, which nulls actionMode and
                        // clears the adapter's selections.
                        mode.finish();
                    }
                });
                break;

            case R.id.menu_delete:
                // A confirmation dialog; nothing is touched on disk until OK is pressed.
                final View deleteLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);

                TextView message = deleteLayout.findViewById(R.id.message);
                TextView deleteTitle = deleteLayout.findViewById(R.id.title_text);

                deleteTitle.setText(getResources().getString(R.string.delete_item));
                message.setText(getResources().getString(R.string.this_will_delete_video));

                TextView deleteOkBtn = deleteLayout.findViewById(R.id.btn_ok);
                TextView deleteCancelBtn = deleteLayout.findViewById(R.id.btn_cancel);

                final Dialog deleteDialog = new Dialog(getActivity());
                deleteDialog.setContentView(deleteLayout);
                deleteDialog.setCancelable(false);
                deleteDialog.show();
                deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                deleteOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Long> videoIdsToBeRemoved = new ArrayList<>();

                        // The path and ID are read from a position before removeItem is called for
                        // that position. Walking the selection from its end means that, when
                        // positions are listed in ascending order, each removal shifts only rows
                        // after those still to be handled.
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            int selectedItemPosition = selectedItems.get(i);
                            // Delete Video - from device Storage
                            new File(videos.get(selectedItemPosition).getData()).delete();
                            videoIdsToBeRemoved.add(videos.get(selectedItemPosition).get_ID());
                            videosAdapter.removeItem(selectedItemPosition);
                        }

                        // The collected IDs are deleted off the main thread; that task's
                        // onPostExecute then reloads MainActivity's lists.
                        new AsyncDeleteVideos().execute(videoIdsToBeRemoved);
                        deleteDialog.dismiss();
                        mode.finish();
                    }
                });

                deleteCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                        mode.finish();
                    }
                });
                return true;

            case R.id.menu_hide:

                // Reuses the delete dialog layout and swaps in an eye icon and the hide texts.
                final View hideLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);

                TextView hideMessage = hideLayout.findViewById(R.id.message);
                TextView hideTitle = hideLayout.findViewById(R.id.title_text);
                ImageView img = hideLayout.findViewById(R.id.delete_icon);

                img.setImageResource(R.drawable.ic_remove_red_eye_black_24dp);
                hideTitle.setText(getResources().getString(R.string.hide_item));
                hideMessage.setText(getResources().getString(R.string.this_will_hide_video));

                TextView hideOkBtn = hideLayout.findViewById(R.id.btn_ok);
                TextView hideCancelBtn = hideLayout.findViewById(R.id.btn_cancel);

                final Dialog hideDialog = new Dialog(getActivity());
                hideDialog.setContentView(hideLayout);
                hideDialog.setCancelable(false);
                hideDialog.show();
                hideDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                hideOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The copy runs in AsyncHide. The action mode is finished right after
                        // execute() returns, while the task may still be running.
                        new AsyncHide(selectedItems).execute();
                        hideDialog.dismiss();
                        mode.finish();
                    }
                });
                hideCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDialog.dismiss();
                        mode.finish();

                    }
                });
                return true;
        }
        return false;
    }

    public boolean moveFile(File src, File dst) {
        // The copy keeps the source file name inside dst, so a file already there with that name
        // is overwritten. src itself is left in place. Returns whether the whole file was copied.
        File outFile = new File(dst, src.getName());
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            // The output channel is opened first, so the target file is created, or emptied if it
            // exists, before src is opened.
            outChannel = new FileOutputStream(outFile).getChannel();
            try {
                inChannel = new FileInputStream(src).getChannel();

                // Transfers the whole file, from byte 0 to the size read at this moment; one call
                // may transfer fewer bytes than asked, so calls go on from where the last stopped.
                for (long done = 0, size = inChannel.size(); done < size; ) {
                    done += inChannel.transferTo(done, size - done, outChannel);
                }

                inChannel.close();
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
                return true;
            } catch (Throwable t) {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
                // Channels are closed on any failure and the error is rethrown, so the outer catch
                // prints it and the caller gets false.
                throw t;
            }
        } catch (Throwable t) {
            // This also catches a failure to open the output, for example when dst is not an
            // existing directory. The caller then gets false.
            t.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.System.canWrite(context)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivity(intent);
            } else {
                if (view != null && view.getId() == R.id.video_item) {
                    final int position = rvVideos.getChildAdapterPosition(view);
                    if (actionMode != null) {
                        myToggleSelection(position);
                        // invalidate() makes onPrepareActionMode run again, so the Play item's
                        // visibility follows the new count.
                        actionMode.invalidate();
                        if (videosAdapter.getSelectedItemCount() == 0) {
                            actionMode.finish();
                        }
                    } else {
                        playVideo(position);
                    }
                }
            }
        } else {
            if (view != null && view.getId() == R.id.video_item) {
                final int position = rvVideos.getChildAdapterPosition(view);
                if (actionMode != null) {
                    myToggleSelection(position);
                    actionMode.invalidate();
                    if (videosAdapter.getSelectedItemCount() == 0) {
                        actionMode.finish();
                    }
                } else {
                    playVideo(position);
                }
            }
        }
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        final MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_cab_videos, menu);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // Cached here because the adapter, the layout managers and the hide task's progress dialog
        // all use this activity.
        context = getActivity();

        View view = layoutInflater.inflate(R.layout.fragment_videos_list, container, false);
        folderArguments = getArguments();
        if (folderArguments != null) {
            // The hidden folder is read as raw files. Each Video gets only a path, name and title,
            // and no ID, date, mime or size.
            if (folderArguments.getString("folder_path").equals(Constant.hideMy)) {
                File dir = new File(Constant.hideMy);
                if (dir.isDirectory()) {
                    File[] listFile = dir.listFiles();
                    for (int i = 0; i < listFile.length; i++) {
                        Video video = new Video();
                        video.setData(listFile[i].getAbsolutePath());
                        video.setName(listFile[i].getName());
                        video.setTitle(listFile[i].getName());
                        videos.add(video);
                    }

                    // The comparator compares t1 to video, which reverses the order: names sort
                    // descending and ignore case. For example, "b.mp4" comes before "A.mp4".
                    Collections.sort(videos, new Comparator<Video>() {
                        @Override
                        public int compare(Video video, Video t1) {
                            return t1.name.compareToIgnoreCase(video.name);
                        }
                    });
                }
            } else {
                videos = new VideosAndFoldersUtility(getActivity()).fetchVideosByFolder(folderArguments.getString("folder_path"));
            }
        } else {
            videos = MainActivity.videos;
        }

        // Both folders are created if missing whenever the view is built. The hide task copies
        // into Constant.hideVideo.
        File file = new File(Constant.hideVideo);
        if (!file.exists()) file.mkdirs();

        File hideMyDir = new File(Constant.hideMy);
        if (!hideMyDir.exists()) hideMyDir.mkdirs();

        videosAdapter = new VideosAdapter(context, videos);
        rvVideos = view.findViewById(R.id.rv_videos);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvVideos.setLayoutManager(layoutManager);
        rvVideos.setHasFixedSize(true);


        rvVideos.setAdapter(videosAdapter);
        rvVideos.setLayoutManager(new LinearLayoutManager(context));
        // The fragment observes row touches through onInterceptTouchEvent. The detector it feeds
        // is created on the next line, before any touch can arrive.
        rvVideos.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener(this));
        return view;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        videosAdapter.clearSelections();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onPause() {
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (videosAdapter.getSelectedItemCount() > 1) {
            menu.getItem(0).setVisible(false);
        } else {
            menu.getItem(0).setVisible(true);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (folderArguments != null) {
            ((MainActivity) getActivity()).setActionBarTitle(folderArguments.get("folder_name").toString());
        } else {
            ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.all_videos));
        }
        try {
            if (PlayManager.isPlayer && !PlayService.mPlayer.isPlaying())
                PlayService.mPlayer.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
    }

    /**
     * Needs actionMode to be non-null, because the mode title is updated with the new count
     * formatted through R.string.selected_count.
     */
    public void myToggleSelection(int i) {
        videosAdapter.toggleSelection(i);
        actionMode.setTitle(getString(R.string.selected_count,
                videosAdapter.getSelectedItemCount()));
    }

    /**
     * Turns raw touches into a long press, which starts selection, or a confirmed single tap,
     * which acts as a click, on the fragment it holds.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        final VideosListFragment videosListFragment;

        private RecyclerViewOnGestureListener(VideosListFragment videosListFragment) {
            this.videosListFragment = videosListFragment;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            View childUnder = videosListFragment.rvVideos.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // Only a press on a row with no mode open starts one. The fragment is the mode's
            // callback, and the pressed row becomes the first selection.
            if (videosListFragment.actionMode == null && childUnder != null) {
                videosListFragment.actionMode = videosListFragment.getActivity().startActionMode(videosListFragment);
                videosListFragment.myToggleSelection(videosListFragment.rvVideos.getChildAdapterPosition(childUnder));
                super.onLongPress(motionEvent);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            videosListFragment.onClick(videosListFragment.rvVideos.findChildViewUnder(motionEvent.getX(), motionEvent.getY()));
            return super.onSingleTapConfirmed(motionEvent);
        }
    }


    /**
     * Hides the selected videos in three steps: copy in the background, then delete the originals
     * on the main thread, then remove their IDs through AsyncDeleteVideos.
     */
    private class AsyncHide extends AsyncTask<Void, Void, List<Long>> {

        List<Integer> selectedItems;

        public AsyncHide(List<Integer> selectItem) {
            this.selectedItems = selectItem;
        }

        @Override
        public List<Long> doInBackground(Void... params) {

            // Copies run here off the main thread; originals are deleted only in onPostExecute,
            // after every copy call has returned. A failed copy's position is dropped from the
            // selection, so its original and its row are kept.
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                int selectedItemPosition = selectedItems.get(i);
                // Copy the video into the hidden folder

                File myFile = new File(videos.get(selectedItemPosition).getData());
                // selectedItems.remove(i) uses the int-index overload of List.remove, not removal
                // by value. Walking backward keeps unvisited indexes in place. For example, with
                // positions [2, 5, 7], a failed copy of 5 at i = 1 leaves [2, 7].
                if (!moveFile(myFile, new File(Constant.hideVideo))) {
                    selectedItems.remove(i);
                }
            }
            // The result is unused; onPostExecute works from selectedItems instead.
            return null;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);

            progressDialog.setMessage("Please Wait.....");
            progressDialog.show();
        }

        @Override
        public void onPostExecute(List<Long> longs) {
            super.onPostExecute(longs);

            List<Long> videoIdsToBeRemoved = new ArrayList<>();

            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                int selectedItemPosition = selectedItems.get(i);
                // Delete Video - from device Storage
                new File(videos.get(selectedItemPosition).getData()).delete();
                videoIdsToBeRemoved.add(videos.get(selectedItemPosition).get_ID());
                videosAdapter.removeItem(selectedItemPosition);
            }

            new AsyncDeleteVideos().execute(videoIdsToBeRemoved);
            // The dialog closes as soon as the delete task starts, without waiting for it to
            // finish.
            progressDialog.dismiss();
        }
    }

    /**
     * Takes a single list of video IDs as params[0].
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {

        @SafeVarargs
        @Override
        public final Void doInBackground(List<Long>... params) {
            try {
                // Any exception from the delete is printed and swallowed, so the reload below
                // still runs.
                new VideosAndFoldersUtility(getActivity()).deleteVideos(params[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // getActivity() is null once the fragment has detached. In that case the list reload
            // is skipped.
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.loadVideosAndFoldersList(true);
            }
        }
    }
}
