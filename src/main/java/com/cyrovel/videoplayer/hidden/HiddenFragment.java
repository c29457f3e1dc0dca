/*
 * Lists the video files kept in the hidden-videos folder, plays a tapped one, and lets the user
 * select rows to unhide or delete them. Touches on the list go to a gesture detector: a single tap
 * is routed to onClick, and a long press starts an action mode whose menu callback runs
 * AsyncUnHide or AsyncDelete. The fragment and its adapter share one videos list, and the
 * selection is a set of adapter positions. Each task works on disk in the background, then removes
 * the matching rows on the main thread from the highest position down, so lower positions stay
 * valid.
 */
package com.cyrovel.videoplayer.hidden;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelsanex.media.manager.PlayManager;
import com.pelsanex.media.service.PlayService;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.MyRecyclerView;
import com.cyrovel.videoplayer.activities.MainActivity;
import com.cyrovel.videoplayer.activities.VideoPlayerActivity;
import com.cyrovel.videoplayer.lock.Constant;
import com.cyrovel.videoplayer.models.Video;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HiddenFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public MyRecyclerView rvVideos;
    List<Video> arrayListPath;
    View view;
    /**
     * The same list object is handed to HiddenAdapter, so removing an item through the adapter
     * also changes what playVideo and both tasks index into.
     */
    public List<Video> videos;
    public HiddenAdapter videosAdapter;
    private Context context;
    int Count;
    /**
     * Shared by AsyncUnHide and AsyncDelete: each task creates and shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Non-null only while a selection is in progress; onLongPress sets it and onDestroyActionMode
     * sets it back to null, and onClick uses it to choose between toggling and playing.
     */
    public ActionMode actionMode;
    private GestureDetectorCompat gestureDetector;


    public HiddenFragment() {
    }

    /**
     * Puts the two strings into the argument bundle under the param1 and param2 keys.
     */
    public static HiddenFragment newInstance(String param1, String param2) {
        HiddenFragment fragment = new HiddenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        this.view = inflater.inflate(R.layout.fragment_hidden, container, false);

        this.videos = new ArrayList<>();

        // The folder is read before the adapter is built, so the adapter's first layout already
        // shows every file found.
        getData();
        this.rvVideos = this.view.findViewById(R.id.hide_videos);
        this.videosAdapter = new HiddenAdapter(getActivity(), this.videos);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.rvVideos.setLayoutManager(mLayoutManager);
        this.rvVideos.setHasFixedSize(true);
        this.rvVideos.setAdapter(this.videosAdapter);
        this.rvVideos.setLayoutManager(new LinearLayoutManager(this.context));
        // The fragment receives every touch on the list, and onInterceptTouchEvent passes each one
        // to the gesture detector created next.
        this.rvVideos.addOnItemTouchListener(this);
        this.gestureDetector = new GestureDetectorCompat(this.context, new RecyclerViewOnGestureListener(this));
        return this.view;
    }

    /**
     * Returning false lets the RecyclerView handle the event too, so scrolling still works while
     * taps and long presses are detected.
     */
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Needs an open action mode, because the title is updated with the new selected count; every
     * caller checks or sets actionMode first.
     */
    public void myToggleSelection(int idx) {
        this.videosAdapter.toggleSelection(idx);
        this.actionMode.setTitle(getString(R.string.selected_count, this.videosAdapter.getSelectedItemCount()));
    }

    public void onResume() {
        super.onResume();
        try {
            // Resumes the shared player only when the play manager's flag is set and the player is
            // paused; any exception, including one from a null player, is caught and printed.
            if (PlayManager.isPlayer && !PlayService.mPlayer.isPlaying()) {
                PlayService.mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, a tap while the write-settings permission is missing only opens
            // the system settings screen for this package; the tap is not otherwise handled.
            if (!Settings.System.canWrite(this.context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.context.getPackageName()));
                startActivity(intent);
            } else if (view != null && view.getId() == R.id.video_item) {
                // The view can be null when a tap lands between rows, which is why it is checked
                // above; a position of -1 is later ignored by playVideo.
                int idx = this.rvVideos.getChildAdapterPosition(view);
                if (this.actionMode != null) {
                    myToggleSelection(idx);
                    this.actionMode.invalidate();
                    // Deselecting the last item ends the action mode, which clears the selection
                    // through onDestroyActionMode.
                    if (this.videosAdapter.getSelectedItemCount() == 0) {
                        this.actionMode.finish();
                        return;
                    }
                    return;
                }

                playVideo(idx);
            }
        } else if (view != null && view.getId() == R.id.video_item) {
            int idx = this.rvVideos.getChildAdapterPosition(view);
            if (this.actionMode != null) {
                myToggleSelection(idx);
                this.actionMode.invalidate();
                if (this.videosAdapter.getSelectedItemCount() == 0) {
                    this.actionMode.finish();
                    return;
                }
                return;
            }

            playVideo(idx);
        }
    }

    public void onPause() {

        // Ending the mode here also clears the adapter's selection through the callback.
        if (this.actionMode != null) {
            this.actionMode.finish();
        }
        super.onPause();
    }

    /**
     * Copies the file into outputDir under its own name, then deletes the source only after the
     * whole transfer succeeds. Any failure is printed and rethrown with the source kept, so a
     * caller looping over files can leave that one and move on to the next one.
     */
    public void moveFile(File inputFile, File outputDir) throws IOException {
        // The output keeps the input's name, and an existing file with that name in outputDir is
        // overwritten.
        File outputFile = new File(outputDir, inputFile.getName());
        try {
            FileChannel outputChannel = new FileOutputStream(outputFile).getChannel();
            FileChannel inputChannel = null;
            try {
                inputChannel = new FileInputStream(inputFile).getChannel();
                // One call may transfer fewer bytes than asked, so calls go on from where the last
                // one stopped until the full length of the input is copied.
                for (long done = 0, size = inputChannel.size(); done < size; ) {
                    // For a 10 MB file where the first call moves 8 MB, done becomes 8 MB and the
                    // next call asks for the remaining 2 MB starting at that offset.
                    done += inputChannel.transferTo(done, size - done, outputChannel);
                }
                inputChannel.close();
                inputFile.delete();
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (Throwable th) {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
                throw th;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            throw th;
        }
    }

    /**
     * Does nothing when the fragment is detached, when the position is negative, or when the video
     * has no path; otherwise it passes the whole list and the tapped index to the player.
     */
    private void playVideo(int idx) {
        if (isAdded()) {
            if (idx >= 0) {
                Intent player = new Intent(getActivity(), VideoPlayerActivity.class);
                if (this.videos.get(idx).getData() != null) {
                    Bundle b = new Bundle();
                    b.putInt("video_index", idx);
                    b.putSerializable("video_list", (Serializable) this.videos);
                    player.putExtra("video_info", b);
                    startActivity(player);

                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Fills videos with one entry per file in the hidden folder, using the file's absolute path as
     * data and its name as both name and title.
     */
    private void getData() {
        File dir = new File(Constant.hideVideo);
        if (!dir.isDirectory()) {
            return;
        }
        // Files are listed only when the folder itself counts as hidden; otherwise the list stays
        // empty but is still sorted.
        if (dir.isHidden()) {
            File[] listFile = dir.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    Video video = new Video();
                    video.setData(listFile[i].getAbsolutePath());
                    video.setName(listFile[i].getName());
                    video.setTitle(listFile[i].getName());
                    this.videos.add(video);
                }
            }
        }
        // Descending, ignoring case, because o2 is compared to o1: "a.mp4" and "B.mp4" end up as
        // B.mp4, then a.mp4.
        Collections.sort(this.videos, new Comparator<Video>() {
            public int compare(Video o1, Video o2) {
                return o2.name.compareToIgnoreCase(o1.name);
            }
        });
    }

    /**
     * The exception is thrown and caught in the same block, so a host without the interface only
     * produces a printed stack trace and attaching continues.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (!(context instanceof OnFragmentInteractionListener)) {
                throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Drives the selection mode: builds the menu, confirms the chosen action in a dialog, and
     * clears the selection when the mode ends.
     */
    android.view.ActionMode.Callback callback = new android.view.ActionMode.Callback() {

        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.poupup_menu, menu);
            return true;
        }

        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            HiddenFragment.this.videosAdapter.getSelectedItemCount();
            return true;
        }

        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
            // Read once at click time into a new list; clearing the adapter's selection later does
            // not empty the list the task receives.
            final List<Integer> selectedItems = HiddenFragment.this.videosAdapter.getSelectedItems();
            if (menuItem.getItemId() == R.id.Unhide) {
                View view = LayoutInflater.from(HiddenFragment.this.getActivity()).inflate(R.layout.dialog_box_delete, null);
                TextView textView = view.findViewById(R.id.message);
                ((ImageView) view.findViewById(R.id.delete_icon)).setImageResource(R.drawable.ic_visibility_off_black_24dp_black);
                ((TextView) view.findViewById(R.id.title_text)).setText(HiddenFragment.this.getResources().getString(R.string.unhide_item));
                textView.setText(HiddenFragment.this.getResources().getString(R.string.this_will_unhide_video));
                final TextView yesButton = view.findViewById(R.id.btn_ok);
                TextView button = view.findViewById(R.id.btn_cancel);
                // Not cancelable, so only the two buttons close the dialog, and both end the
                // action mode.
                final Dialog myDialog = new Dialog(HiddenFragment.this.getActivity());
                myDialog.setContentView(view);
                myDialog.setCancelable(false);
                myDialog.show();
                myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Captured now so the buttons finish this mode even after the fragment's field has
                // been set back to null.
                final ActionMode openMode = HiddenFragment.this.actionMode;
                yesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // The task starts before the mode finishes; it already holds its own copy
                        // of the positions.
                        new AsyncUnHide(selectedItems).execute();
                        myDialog.dismiss();
                        openMode.finish();
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        myDialog.dismiss();
                        openMode.finish();
                    }
                });
            } else if (menuItem.getItemId() == R.id.Delete) {
                View view = LayoutInflater.from(HiddenFragment.this.getActivity()).inflate(R.layout.dialog_box_delete, null);
                TextView textView = view.findViewById(R.id.message);
                ((TextView) view.findViewById(R.id.title_text)).setText(HiddenFragment.this.getResources().getString(R.string.delete_item));
                textView.setText(HiddenFragment.this.getResources().getString(R.string.this_will_delete_video));
                TextView yesButton = view.findViewById(R.id.btn_ok);
                TextView button = view.findViewById(R.id.btn_cancel);
                final Dialog myDialog = new Dialog(HiddenFragment.this.getActivity());
                myDialog.setContentView(view);
                myDialog.setCancelable(false);
                myDialog.show();
                myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final ActionMode openMode = HiddenFragment.this.actionMode;
                yesButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        new AsyncDelete(selectedItems).execute();
                        myDialog.dismiss();
                        openMode.finish();
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        myDialog.dismiss();
                        openMode.finish();
                    }
                });
            }
            return true;
        }

        // Runs whenever the mode ends, whether from a dialog button, the back action, onPause or
        // onClick with no items selected.
        public void onDestroyActionMode(ActionMode actionMode) {
            HiddenFragment.this.actionMode = null;
            HiddenFragment.this.videosAdapter.clearSelections();
        }
    };

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Moves each selected file into the visible folder in the background, then drops the rows that
     * moved successfully.
     */
    private class AsyncUnHide extends AsyncTask<Void, Void, List<Long>> {
        List<Integer> positions;

        public AsyncUnHide(List<Integer> positions) {
            this.positions = positions;
        }

        public List<Long> doInBackground(Void... params) {
            // Walking down from the end lets positions.remove(i) drop a failed entry without
            // shifting the entries not yet visited.
            for (int i = positions.size() - 1; i >= 0; i--) {
                try {
                    moveFile(new File(videos.get(positions.get(i)).getData()), new File(Constant.hideMy));
                } catch (IOException e) {
                    // The file stays hidden, so its row is kept out of the removal below.
                    e.printStackTrace();
                    positions.remove(i);
                }
            }
            return null;
        }

        /**
         * Runs on the main thread before doInBackground, so the progress dialog is visible during
         * the moves.
         */
        public void onPreExecute() {
            super.onPreExecute();
            HiddenFragment.this.progressDialog = new ProgressDialog(HiddenFragment.this.getActivity(), R.style.MyAlertDialogStyle);
            HiddenFragment.this.progressDialog.setMessage("Please Wait.....");
            HiddenFragment.this.progressDialog.show();
        }

        public void onPostExecute(List<Long> list) {
            super.onPostExecute(list);

            try {
                // Removes the highest positions first; for selected positions 1 and 4, row 4 goes
                // first and row 1 still points at the right item.
                for (int i = this.positions.size() - 1; i >= 0; i--) {
                    int idx = this.positions.get(i);
                    new File(videos.get(idx).getData()).delete();
                    videosAdapter.removeItem(idx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            HiddenFragment.this.progressDialog.dismiss();
            // The unhidden videos' folder now holds files, so the folder list is loaded again.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).loadVideosAndFoldersList(true);
            }
        }
    }

    /**
     * Binds the shared video list to rows and tracks which adapter positions are selected.
     */
    private class HiddenAdapter extends RecyclerView.Adapter<HiddenAdapter.ViewHolder> {
        Context context;
        List<Video> videos;

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_video_thumb;
            TextView tv_title;
            TextView tv_resolution;
            TextView tv_duration;
            LinearLayout video_item_layout;


            public ViewHolder(View itemView) {
                super(itemView);
                this.iv_video_thumb = itemView.findViewById(R.id.iv_video_thumb);
                this.tv_title = itemView.findViewById(R.id.tv_title);
                this.tv_resolution = itemView.findViewById(R.id.tv_resolution);
                this.tv_duration = itemView.findViewById(R.id.tv_duration);
                this.video_item_layout = itemView.findViewById(R.id.video_item_layout);
            }
        }

        public HiddenAdapter(Activity context, List<Video> videos) {
            this.context = context;
            this.videos = videos;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_itemm, parent, false));
        }

        /**
         * Every row gets its title and thumbnail, loaded from the file path with a default image
         * shown until it is ready.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {
            Video video = this.videos.get(position);
            holder.tv_title.setText(video.getName());
            // "--:--" marks the duration as unknown. It and the fixed resolution are only set when
            // the video has no duration.
            if (video.getDuration() == null) {
                holder.tv_duration.setText("--:--");
                holder.tv_resolution.setText("1280x720");
            }
            Glide.with(this.context).load(video.getData()).placeholder(R.drawable.default_video).into(holder.iv_video_thumb);
            // Selected rows get the highlight drawable and others a white background, so a
            // recycled view never keeps an old highlight.
            if (this.selectedItems.get(position, false)) {
                holder.video_item_layout.setBackgroundResource(R.drawable.selected_item);
            } else {
                holder.video_item_layout.setBackgroundResource(R.color.colorWhite);
            }
        }

        public int getItemCount() {
            return this.videos.size();
        }

        /**
         * Removes the item from the shared list and animates only that row away.
         */
        public void removeItem(int position) {
            this.videos.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Keyed by adapter position; only true values are stored because deselection deletes the
         * key, so size() equals the number of selected rows.
         */
        private SparseBooleanArray selectedItems = new SparseBooleanArray();

        /**
         * Flips one position and rebinds only that row to update its background.
         */
        public void toggleSelection(int pos) {
            if (this.selectedItems.get(pos, false)) {
                this.selectedItems.delete(pos);
            } else {
                this.selectedItems.put(pos, true);
            }
            notifyItemChanged(pos);
        }

        public int getSelectedItemCount() {
            return this.selectedItems.size();
        }

        public void clearSelections() {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }

        /**
         * SparseBooleanArray keeps its keys in ascending order, so the list is ascending, and the
         * tasks read it from the end to remove the highest rows first.
         */
        public List<Integer> getSelectedItems() {
            List<Integer> items = new ArrayList<>(this.selectedItems.size());
            for (int i = 0; i < this.selectedItems.size(); i++) {
                items.add(this.selectedItems.keyAt(i));
            }
            return items;
        }
    }

    /**
     * Turns raw touch events into the fragment's two actions: a long press starts selection, and a
     * confirmed single tap acts as a click.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final HiddenFragment hiddenFragment;

        private RecyclerViewOnGestureListener(HiddenFragment hiddenFragment) {
            this.hiddenFragment = hiddenFragment;
        }

        /**
         * Only starts a mode when none is open and the press hits a row; the pressed row becomes
         * the first selected item.
         */
        public void onLongPress(MotionEvent e) {
            View view = hiddenFragment.rvVideos.findChildViewUnder(e.getX(), e.getY());
            if (hiddenFragment.actionMode == null && view != null) {
                hiddenFragment.actionMode = hiddenFragment.getActivity().startActionMode(hiddenFragment.callback);
                hiddenFragment.myToggleSelection(hiddenFragment.rvVideos.getChildAdapterPosition(view));
                super.onLongPress(e);
            }
        }

        /**
         * Waits for double-tap detection to rule out a second tap, then passes the row under the
         * finger, or null, to onClick.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            hiddenFragment.onClick(hiddenFragment.rvVideos.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Deletes the selected files in the background, then removes their rows from the list.
     */
    private class AsyncDelete extends AsyncTask<Void, Void, Void> {
        List<Integer> positions;

        public AsyncDelete(List<Integer> positions) {
            this.positions = positions;
        }

        public void onPreExecute() {
            super.onPreExecute();
            HiddenFragment.this.progressDialog = new ProgressDialog(HiddenFragment.this.getActivity(), R.style.MyAlertDialogStyle);
            HiddenFragment.this.progressDialog.setMessage("Please Wait.....");
            HiddenFragment.this.progressDialog.show();
        }

        public Void doInBackground(Void... params) {
            // Only the files are deleted here; their rows are removed in onPostExecute.
            for (int k = positions.size() - 1; k >= 0; k--) {
                int idx = positions.get(k);
                // The result of delete is not checked, so every selected row is removed afterwards
                // whether or not its file was deleted.
                new File(videos.get(idx).getData()).delete();
            }

            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Descending on the main thread, for the same reason as in AsyncUnHide: removing a
            // higher position never shifts a lower one still waiting to be processed.
            for (int k = positions.size() - 1; k >= 0; k--) {
                videosAdapter.removeItem(positions.get(k));
            }
            HiddenFragment.this.progressDialog.dismiss();
        }
    }
}
