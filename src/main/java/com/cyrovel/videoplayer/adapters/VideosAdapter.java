/*
 * Binds a list of Video objects to RecyclerView rows that show title, duration, resolution and a
 * thumbnail Glide loads from the video's data value, with an ad container in some rows.
 * onBindViewHolder uses the position to decide whether the container shows and whether it gets a
 * native or banner ad, then fills the video fields and the selection background. Selected rows are
 * kept in a SparseBooleanArray keyed by adapter position. toggleSelection and clearSelections
 * change it, and getSelectedItems and getSelectedItemCount read it.
 */
package com.cyrovel.videoplayer.adapters;

import android.app.Activity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.models.Video;

import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder> {

    /**
     * Holds the caller's list by reference, so removeItem also shrinks the caller's list.
     */
    private List<Video> videos;
    /**
     * Stores only selected positions mapped to true; a deselect deletes the key, so size() is
     * always the selection count.
     */
    private SparseBooleanArray selectedItems;
    /**
     * The activity passed to the Ads loaders and to Glide.with, which ties thumbnail loads to that
     * activity's lifecycle.
     */
    public Activity context;


    public VideosAdapter(Activity context, List<Video> videosList) {
        this.selectedItems = new SparseBooleanArray();
        this.context = context;

        this.videos = videosList;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        return new VideoViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // Rows 0, 5, 10 and so on carry an ad. With twelve videos, positions 0, 5 and 10 show the
        // container and the other nine hide it. Both branches still bind the video's own fields.
        if((position > 0 && position%5 ==0)||position == 0){
            // Logs each ad-row position at error level under the tag "Pos".
            Log.e("Pos",""+position);
            holder.ll_itme_layout.setVisibility(View.VISIBLE);
            holder.ll_ad_container.setVisibility(View.VISIBLE);
                    // Only position 5 gets a native ad; 0, 10, 15 and later ad rows get banners.
                    // If AD_TYPE matches neither "admob" nor "facebook", nothing loads but the
                    // container stays visible.
                    if (position == 5){
                            if (Ads.AD_TYPE.equals("admob")) {
                                    Ads.nativeLoad(context,Ads.AdType.ADMOB,holder.facebook_native,holder.admob_native);
                                } else if (Ads.AD_TYPE.equals("facebook")) {
                                    Ads.nativeLoad(context,Ads.AdType.FACEBOOK,holder.facebook_native,holder.admob_native);
                                }
                            }
                    else{
                            if (Ads.AD_TYPE.equals("admob")) {
                                    Ads.bannerLoad(context, Ads.AdType.ADMOB, holder.admob_native);
                        } else if (Ads.AD_TYPE.equals("facebook")) {
                                    // Both ad types place the banner in admob_native.
                                    Ads.bannerLoad(context, Ads.AdType.FACEBOOK, holder.admob_native);
                        }
                    }

            Video video = videos.get(position);

                // Only a non-null duration shows the stored duration; otherwise "--:--" marks it as
                // unknown, next to the stored resolution or "1280x720" when that is unknown too.
                if(video.getDuration() != null){
                    holder.tv_title.setText(video.getTitle());
                    holder.txtDuration.setText(video.getDuration());
                    holder.tv_resolution.setText(video.getResolution());
                }else if(video.getResolution() == null){
                    holder.tv_title.setText(video.getTitle());
                    holder.txtDuration.setText("--:--");
                    holder.tv_resolution.setText("1280x720");
                }else{
                    holder.tv_title.setText(video.getTitle());
                    holder.txtDuration.setText("--:--");
                    holder.tv_resolution.setText(video.getResolution());
                }

            // Glide.with(context) ties the request to the activity, and the placeholder fills the
            // thumbnail while the frame loads. into() on a recycled ImageView replaces whatever
            // request it held before.
            Glide.with(context)
                    .load(video.getData())
                    .placeholder(R.drawable.default_video)
                    .into(holder.iv_video_thumb);

            // Setting a background in both cases stops a recycled holder from keeping another
            // row's highlight.
            if (selectedItems.get(position, false)) {
                holder.ll_itme_layout.setBackgroundResource(R.drawable.selected_item);
            } else {
                holder.ll_itme_layout.setBackgroundResource(R.color.colorWhite);
            }

        }else{

            // Undoes the VISIBLE setting left when this holder last showed an ad row.
            holder.ll_ad_container.setVisibility(View.GONE);
            holder.ll_itme_layout.setVisibility(View.VISIBLE);

            Video video = videos.get(position);
            if(video.getDuration() != null){
                holder.tv_title.setText(video.getTitle());
                holder.txtDuration.setText(video.getDuration());
                holder.tv_resolution.setText(video.getResolution());
            }else if(video.getResolution() == null){
                holder.tv_title.setText(video.getTitle());
                holder.txtDuration.setText("--:--");
                holder.tv_resolution.setText("1280x720");
            }else{
                holder.tv_title.setText(video.getTitle());
                holder.txtDuration.setText("--:--");
                holder.tv_resolution.setText(video.getResolution());
            }

            Glide.with(context)
                    .load(video.getData())
                    .placeholder(R.drawable.default_video)
                    .into(holder.iv_video_thumb);

            if (selectedItems.get(position, false)) {
                holder.ll_itme_layout.setBackgroundResource(R.drawable.selected_item);
            } else {
                holder.ll_itme_layout.setBackgroundResource(R.color.colorWhite);
            }
        }

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Adds nothing beyond RecyclerView's default recycling.
     */
    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /*
     * Remove Item From adapter
     * */
    public void removeItem(int position) {
        // Removes the video from the shared list and animates only that row away.
        videos.remove(position);
        notifyItemRemoved(position);
    }

    /*
     * Toggle item on selected
     * Selected Item Pass position value
     * */
    public void toggleSelection(int pos) {
        // Deleting a key on deselect, instead of storing false, keeps size() equal to the selected
        // count. notifyItemChanged then rebinds this one row so its background switches.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /*
     * Get selected item List
     * */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        // Keys come out sorted ascending, because SparseBooleanArray keeps them in order.
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /*
     * Get selected item count
     * */
    public int getSelectedItemCount() {
        // Counts selected rows directly, because toggleSelection leaves no false entries.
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
     * View holder class.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout admob_native;
        FrameLayout ll_ad_container;
        NativeAdLayout facebook_native;
        LinearLayout ll_itme_layout;
        LinearLayout sun;
        TextView tv_title;
        TextView txtDuration;
        TextView tv_resolution;
        ImageView im_menu;
        CardView card_layout;
        ImageView iv_video_thumb;

        /**
         * Looks up every row view once per holder, so binding needs no findViewById calls.
         */
        public VideoViewHolder(View v) {
            super(v);

            admob_native =  v.findViewById(R.id.admob_native);
            ll_ad_container =  v.findViewById(R.id.ll_ad_container);
            facebook_native = v.findViewById(R.id.facebook_native);
            ll_itme_layout = v.findViewById(R.id.video_item_layout);
            sun = v.findViewById(R.id.sun);
            tv_title =  v.findViewById(R.id.tv_title);
            txtDuration = v.findViewById(R.id.tv_duration);
            tv_resolution = v.findViewById(R.id.tv_resolution);
            im_menu = v.findViewById(R.id.im_menu);
            card_layout = v.findViewById(R.id.card_layout);
            iv_video_thumb =  v.findViewById(R.id.iv_video_thumb);

        }

    }


}
