/*
 * Shows the folder list shared with MainActivity in a vertical RecyclerView, opening a folder's
 * video list on tap and starting a contextual action mode on long press for multi-selection.
 * Touches on the list are observed by a gesture detector, whose listener sends confirmed single
 * taps to onClick and long presses to action-mode start. onClick either toggles a row's selection
 * or swaps in a VideosListFragment. The action mode offers delete, which removes the selected rows
 * and hands their paths to a background task before the activity reloads its lists, and details,
 * which shows one folder's info or a combined size. A non-null actionMode marks selection mode; it
 * is cleared when the mode is destroyed.
 */
package com.cyrovel.videoplayer.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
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
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.MyRecyclerView;
import com.cyrovel.videoplayer.Utils.TheUtility;
import com.cyrovel.videoplayer.Utils.VideosAndFoldersUtility;
import com.cyrovel.videoplayer.activities.MainActivity;
import com.cyrovel.videoplayer.adapters.FoldersAdapter;
import com.cyrovel.videoplayer.lock.Constant;
import com.cyrovel.videoplayer.models.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoldersFragment extends Fragment implements RecyclerView.OnItemTouchListener,
        ActionMode.Callback, View.OnClickListener {

    /**
     * Replaced in onCreateView by MainActivity.folders, so fragment and activity hold the same
     * list reference, and adapter positions are used as indexes into it.
     */
    public List<Folder> folders = new ArrayList<>();
    public FoldersAdapter foldersAdapter;
    public MyRecyclerView rvFolders;
    /**
     * Non-null only while the contextual mode is active; onClick and onLongPress branch on it to
     * choose between selecting and opening.
     */
    public ActionMode actionMode;
    private GestureDetectorCompat gestureDetector;
    private Activity context;
    private View view;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Requires actionMode to be non-null, because the new selection count is written into its
     * title, so callers must start the mode before the first toggle.
     */
    public void myToggleSelection(int idx) {
        foldersAdapter.toggleSelection(idx);
        String title = getString(R.string.selected_count, foldersAdapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }

    public static FoldersFragment newInstance() {
        return new FoldersFragment();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // Captured once here and read later by the dialog's OK listener, after the user confirms.
        List<Integer> selectedItemPositions = foldersAdapter.getSelectedItems();

        switch (item.getItemId()) {
            case R.id.menu_delete:

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogLayout = inflater.inflate(R.layout.dialog_box_delete, null);

                TextView message = dialogLayout.findViewById(R.id.message);
                TextView title = dialogLayout.findViewById(R.id.title_text);

                title.setText(getResources().getString(R.string.delete_item));
                message.setText(getResources().getString(R.string.this_will_delete_folder));

                TextView btnOk = dialogLayout.findViewById(R.id.btn_ok);
                TextView btnCancel = dialogLayout.findViewById(R.id.btn_cancel);

                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(dialogLayout);
                // Not cancelable, so only the two buttons close it; Cancel leaves the action mode
                // and its selection in place.
                dialog.setCancelable(false);
                dialog.show();

                Window dialogWindow = dialog.getWindow();
                // Applied after show() so the dialog stretches to the full screen width.
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        List<String> foldersPath = new ArrayList<>();
                        // Remove from the end so earlier positions stay valid
                        for (int i = selectedItemPositions.size() - 1; i >= 0; --i) {
                            int idx = selectedItemPositions.get(i);
                            // The path is read before removeItem is called for the same position,
                            // so the task receives the folder that was at idx when it was
                            // selected.
                            foldersPath.add(folders.get(idx).getPath());
                            foldersAdapter.removeItem(idx);
                        }
                        // Deletion runs off the main thread; the whole path list arrives in
                        // doInBackground as params[0].
                        new AsyncDeleteFolders().execute(foldersPath);
                        dialog.dismiss();
                        // Finishing the mode triggers onDestroyActionMode, which nulls actionMode
                        // and clears the selections.
                        mode.finish();


                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Consumes the click while the confirmation dialog stays open; the mode ends only
                // through OK.
                return true;
            case R.id.menu_details:

                LayoutInflater detailsInflater = LayoutInflater.from(getActivity());
                View detailsLayout;


                // One selection shows that folder's name, path, video count and size; more than
                // one shows only the count and summed size.
                if (foldersAdapter.getSelectedItemCount() == 1) {
                    detailsLayout = detailsInflater.inflate(R.layout.dialog_box_details_folder, null);
                    TextView folderName = detailsLayout.findViewById(R.id.folder_name);
                    TextView folderPath = detailsLayout.findViewById(R.id.folder_path);
                    TextView totalVideos = detailsLayout.findViewById(R.id.total_videos);
                    TextView size = detailsLayout.findViewById(R.id.size);

                    TextView btnDetailsOk = detailsLayout.findViewById(R.id.btn_ok);


                    // Each pass overwrites the same four fields, so the dialog ends up describing
                    // the position at index 0 of the list, which is the only one when a single
                    // item is selected.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; --i) {
                        int idx = selectedItemPositions.get(i);
                        folderName.setText(folders.get(idx).getName());
                        folderPath.setText(folders.get(idx).getPath());
                        // Locale.US keeps the count in ASCII digits whatever the device locale is.
                        totalVideos.setText(String.format(Locale.US, "%d", folders.get(idx).getTotalVideos()));
                        size.setText(TheUtility.humanReadableByteCount(folders.get(idx).getTotalSize(), false));
                    }

                    final Dialog detailsDialog = new Dialog(getActivity());
                    detailsDialog.setContentView(detailsLayout);
                    detailsDialog.setCancelable(false);
                    detailsDialog.show();
                    final Window detailsWindow = detailsDialog.getWindow();
                    detailsWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    btnDetailsOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsDialog.dismiss();
                            mode.finish();
                        }
                    });

                } else {

                    detailsLayout = detailsInflater.inflate(R.layout.dialog_box_details_multiple_folder, null);

                    TextView videoSize = detailsLayout.findViewById(R.id.video_size);

                    TextView btnDetailsOk = detailsLayout.findViewById(R.id.btn_ok);
                    TextView totalSelected = detailsLayout.findViewById(R.id.total_selected);
                    // Concatenation with an empty string turns the int count into text for
                    // setText.
                    totalSelected.setText("" + foldersAdapter.getSelectedItemCount());

                    // Summed as a long; for example, folders of 1,500,000 and 2,500,000 bytes give
                    // 4,000,000 before formatting.
                    long sumTotalSize = 0;
                    for (int i = selectedItemPositions.size() - 1; i >= 0; --i) {
                        int idx = selectedItemPositions.get(i);
                        sumTotalSize += folders.get(idx).getTotalSize();
                    }
                    videoSize.setText(TheUtility.humanReadableByteCount(sumTotalSize, false));

                    final Dialog detailsDialog = new Dialog(getActivity());
                    detailsDialog.setContentView(detailsLayout);
                    detailsDialog.setCancelable(false);
                    detailsDialog.show();
                    final Window detailsWindow = detailsDialog.getWindow();
                    detailsWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    btnDetailsOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailsDialog.dismiss();
                            mode.finish();
                        }
                    });

                }

                // The mode is not finished here; the details dialog's OK button finishes it.
                return false;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = mode.getMenuInflater();
        // Supplies the menu_delete and menu_details items handled in onActionItemClicked;
        // returning true lets the mode start.
        menuInflater.inflate(R.menu.menu_cab_folders, menu);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        view = inflater.inflate(R.layout.fragment_folders, container, false);

        folders = MainActivity.folders;


        // Creates both Constant directories if they are absent; the result of mkdirs is not
        // checked.
        File hidef = new File(Constant.hideVideo);
        if (!hidef.exists()) {
            hidef.mkdirs();
        }

        File hidefVideos = new File(Constant.hideMy);
        if (!hidefVideos.exists()) {
            hidefVideos.mkdirs();
        }

        foldersAdapter = new FoldersAdapter(context, folders);
        rvFolders = view.findViewById(R.id.rv_folders);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFolders.setLayoutManager(linearLayoutManager);
        rvFolders.setHasFixedSize(true);
        rvFolders.setAdapter(foldersAdapter);
        // The fragment itself receives intercepted touches, which it forwards to the gesture
        // detector built on the next line before any touch can arrive.
        rvFolders.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener(this));
        return view;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resetting to null makes the next tap open a folder instead of toggling selection.
        actionMode = null;
        foldersAdapter.clearSelections();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Returns false so the RecyclerView still scrolls normally; the detector only observes the
        // events.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onPause() {
        // Ending the mode on pause also clears the selection through onDestroyActionMode.
        if (actionMode != null)
            actionMode.finish();
        super.onPause();
    }

    /**
     * Required by OnItemTouchListener; nothing to do here.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.folders));
        ((MainActivity) getActivity()).checkNavigationDrawerItem("folders");
    }

    /**
     * Never reached for handling, since onInterceptTouchEvent always returns false.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onClick(View v) {
        // v is null when a tap lands between rows, because findChildViewUnder found no child.
        if (v != null && v.getId() == R.id.folder_item) {

            int idx = rvFolders.getChildAdapterPosition(v);
            if (actionMode != null) {
                myToggleSelection(idx);
                // Deselecting the last selected row ends the mode.
                if (foldersAdapter.getSelectedItemCount() == 0) {
                    actionMode.finish();
                }
            } else {

                Bundle bundle = new Bundle();
                bundle.putString("folder_path", folders.get(idx).getPath());
                bundle.putString("folder_name", folders.get(idx).getName());

                VideosListFragment videosListFragment = new VideosListFragment();
                videosListFragment.setArguments(bundle);
                try {
                    // Animations of 0 replace the fragment without any transition.
                    FragmentTransaction ft = getFragmentManager().beginTransaction().setCustomAnimations(0, 0).replace(R.id.flyt_show_frag, videosListFragment, "open_folder");
                    // Only the first open adds a back-stack entry; with one entry already present,
                    // opening another folder replaces without adding, so a single Back still
                    // returns to the folder list.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        ft.commitAllowingStateLoss();
                    } else {
                        ft.addToBackStack(null).commitAllowingStateLoss();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu needs no update after creation.
        return false;
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final FoldersFragment foldersFragment;

        private RecyclerViewOnGestureListener(FoldersFragment foldersFragment) {
            this.foldersFragment = foldersFragment;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = foldersFragment.rvFolders.findChildViewUnder(e.getX(), e.getY());
            // A long press during selection mode, or one not over a row, does nothing.
            if (foldersFragment.actionMode == null && view != null) {
                foldersFragment.actionMode =
                        foldersFragment.getActivity().startActionMode(foldersFragment);
                // Toggled only after actionMode is assigned, since myToggleSelection sets its
                // title.
                foldersFragment.myToggleSelection(foldersFragment.rvFolders.getChildAdapterPosition(view));

                super.onLongPress(e);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            View child = foldersFragment.rvFolders.findChildViewUnder(event.getX(), event.getY());
            foldersFragment.onClick(child);
            return super.onSingleTapConfirmed(event);
        }
    }

    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {
        @SafeVarargs
        @Override
        public final Void doInBackground(List<String>... params) {
            VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(getActivity());
            videosAndFoldersUtility.deleteFolders(params[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // The activity can be null if the fragment was detached before the task finished, so
            // the reload is skipped then.
            MainActivity myActivity = (MainActivity) getActivity();
            if (myActivity != null) {
                myActivity.loadVideosAndFoldersList(true);
            }
        }

    }
}
