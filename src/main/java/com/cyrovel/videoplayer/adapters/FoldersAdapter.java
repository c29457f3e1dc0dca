/*
 * Binds a list of Folder objects to RecyclerView rows, each showing the folder name and a
 * video-count label, and carries an ad in some rows. onBindViewHolder uses the row position and
 * Ads.AD_TYPE to choose between a native ad, a banner or no ad, then fills the folder text and the
 * selection background. Selection is kept in a SparseBooleanArray keyed by position:
 * toggleSelection and clearSelections change it and trigger a redraw, and getSelectedItems and
 * getSelectedItemCount read it. Every position passes through getRealPosition, which returns it
 * unchanged.
 */
package com.cyrovel.videoplayer.adapters;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.models.Folder;

import java.util.ArrayList;
import java.util.List;

public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.FolderViewHolder> {

    /**
     * Holds the caller's list by reference rather than a copy, so removeItem also removes the
     * folder from the caller's list.
     */
    private List<Folder> folders;
    /**
     * Maps only selected positions to true; deselected positions are deleted rather than stored as
     * false, so size() is the selection count.
     */
    private SparseBooleanArray selectedItems;

    /**
     * Used by the Ads loaders and to read the total string resource.
     */
    private Activity context;

    public FoldersAdapter(Activity context, List<Folder> foldersList) {
        this.selectedItems = new SparseBooleanArray();
        this.context = context;

        this.folders = foldersList;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        // Rows 0, 3, 6 and so on carry an ad. With seven folders, positions 0, 3 and 6 show the ad
        // container and 1, 2, 4 and 5 hide it. Both branches bind the folder, so an ad row still
        // shows its folder.
        if((position > 0 && position%3 ==0)|| position == 0){
            holder.ll_item_layout.setVisibility(View.VISIBLE);
            holder.ll_ad_container.setVisibility(View.VISIBLE);
            if(holder.ll_ad_container!= null){
                // Clears any ad views left from an earlier bind of this recycled holder before a
                // new ad is loaded into it.
                holder.ll_ad_container.removeAllViews();
            }
            // Only position 3 gets a native ad; every other ad row (0, 6, 9 and so on) gets a
            // banner. If AD_TYPE is neither "admob" nor "facebook", nothing loads but the
            // container stays visible.
            if(getRealPosition(position)==3) {
                if (Ads.AD_TYPE.equals("admob")) {
                    Ads.nativeLoad(context,Ads.AdType.ADMOB,holder.facebook_native,holder.admob_native);
                } else if (Ads.AD_TYPE.equals("facebook")) {
                    Ads.nativeLoad(context,Ads.AdType.FACEBOOK,holder.facebook_native,holder.admob_native);
                }
            }else {
                if (Ads.AD_TYPE.equals("admob")) {
                    Ads.bannerLoad(context,Ads.AdType.ADMOB, holder.admob_native);
                } else if (Ads.AD_TYPE.equals("facebook")) {
                    // Both ad types place the banner in admob_native.
                    Ads.bannerLoad(context, Ads.AdType.FACEBOOK, holder.admob_native);
                }
            }
            final Folder folder = folders.get(getRealPosition(position));

            holder.txtFolderName.setText(folder.getName());
            holder.txtTotleVideo.setText(folder.getTotalVideos()+"  "+context.getString(R.string.total));

            // Both branches set a background, so a recycled holder never keeps the highlight of a
            // row it showed before.
            if (selectedItems.get(getRealPosition(position), false)) {
                holder.ll_item_layout.setBackgroundResource(R.drawable.selected_item);
            } else {
                holder.ll_item_layout.setBackgroundResource(R.color.colorWhite);
            }

        }else{
            // Hiding the container here undoes the VISIBLE setting left when this holder last
            // showed an ad row.
            holder.ll_ad_container.setVisibility(View.GONE);
            holder.ll_item_layout.setVisibility(View.VISIBLE);

            final Folder folder = folders.get(getRealPosition(position));

            holder.txtFolderName.setText(folder.getName());
            holder.txtTotleVideo.setText(folder.getTotalVideos()+"  "+context.getString(R.string.total));

            if (selectedItems.get(getRealPosition(position), false)) {
                holder.ll_item_layout.setBackgroundResource(R.drawable.selected_item);
            } else {
                holder.ll_item_layout.setBackgroundResource(R.color.colorWhite);
            }
        }

    }

    @Override
    public int getItemCount() {
        return folders.size();
    }


    /*
     * Remove Item From adapter
     * */
    public void removeItem(int position) {
        // Removes the folder from the shared list and lets RecyclerView animate that single row
        // away, without rebinding every row.
        folders.remove(getRealPosition(position));
        notifyItemRemoved(getRealPosition(position));
    }

    /*
      * Toggle item on selected
      * Selected Item Pass position value
      * */
    public void toggleSelection(int pos) {
        // A selected position is deleted rather than set to false, so selectedItems.size() stays
        // equal to the number of selected rows. notifyItemChanged then rebinds only that row so
        // its background updates.
        if (selectedItems.get(getRealPosition(pos), false)) {
            selectedItems.delete(getRealPosition(pos));
        } else {
            selectedItems.put(getRealPosition(pos), true);
        }
        notifyItemChanged(getRealPosition(pos));
    }

    /*
     * Get selected item List
     * */
    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so the positions come out in ascending order;
        // the list is sized up front to the selection count.
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /*
     * Get selected item count
     * */
    public int getSelectedItemCount() {
        // Equals the number of selected rows, because toggleSelection deletes keys on deselect.
        return selectedItems.size();
    }

    /*
     * Clear Selected Items
     * */
    public void clearSelections() {
        selectedItems.clear();
        // Rebinds every row, since any of them may have been highlighted.
        notifyDataSetChanged();
    }

    /**
     * This method returns the actual position of a recyclerview items
     * if any header is used
     */
    private int getRealPosition(int position) {

        // Identity mapping: with no header row, adapter positions and list indices are the same.
        return position;
    }

    /**
     * Folder view holder class.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder{

        LinearLayout admob_native;
        FrameLayout ll_ad_container;
        NativeAdLayout facebook_native;
        LinearLayout ll_item_layout;
        TextView txtFolderName;
        TextView txtTotleVideo;

        /**
         * Looks up every row view once per holder, so binding needs no findViewById calls.
         */
        FolderViewHolder(View v) {
            super(v);
            admob_native =  v.findViewById(R.id.admob_native);
            ll_ad_container =  v.findViewById(R.id.ll_ad_container);
            facebook_native = v.findViewById(R.id.facebook_native);
            ll_item_layout = v.findViewById(R.id.folder_item_layout);
            txtFolderName = v.findViewById(R.id.tv_folder_name);
            txtTotleVideo = v.findViewById(R.id.tv_total_videos);
        }

    }


}
