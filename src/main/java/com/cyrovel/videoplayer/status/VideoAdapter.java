/*
 * Feeds a RecyclerView of video statuses and puts a native ad row after every four videos. The
 * constructor starts loading a full-screen ad for the configured network. It also copies each
 * video's name and path into a second list, which is what gets passed to DisplayActivity.
 * getItemCount and getItemViewType decide where the ad rows fall. onBindViewHolder fills ad rows
 * through Ads.nativeLoad and hands video rows to bindView, using the list index from
 * getRealPosition. Video rows send their buttons to the hosting BaseActivity, and tapping the logo
 * opens DisplayActivity, after or before a full-screen ad when one is ready.
 */
package com.cyrovel.videoplayer.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity mContext;
    public static final int POST_TYPE = 0;
    public static final int GOOGLE_AD = 4;
    /**
     * With 5, every fifth row (positions 4, 9, 14, ...) is an ad and the four rows between ads
     * hold videos.
     */
    private final int ADS_BETWEEN = 5;
    /**
     * Holds a loaded AdMob interstitial only until it is shown; while null, a logo click opens
     * DisplayActivity with no ad.
     */
    private InterstitialAd admobfull;
    private com.facebook.ads.InterstitialAd fbfull;
    /**
     * Built in the constructor with the same order and size as mVideoResponsesList, so one video
     * index picks matching entries from both lists.
     */
    public ArrayList<TempVideoModel> mTempVideoModels = new ArrayList<>();

    /**
     * Stores the loaded ad and attaches screenContentCallback, so showing the ad clears the field
     * and dismissing it starts the next load.
     */
    InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // A failed load leaves no ad ready, and nothing here starts another load.
            admobfull = null;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            admobfull = interstitialAd;
            admobfull.setFullScreenContentCallback(screenContentCallback);
        }
    };
    FullScreenContentCallback screenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Cleared on show so the same ad object is not shown a second time.
            admobfull = null;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Starts loading the ad for a later logo click; loadCallback stores it when ready.
            InterstitialAd.load(mContext,
                    Ads.AD_FULL, new AdRequest.Builder().build(), loadCallback);
        }
    };

    public ArrayList<VideosModel> mVideoResponsesList;

    public VideoAdapter(Activity mContext, ArrayList<VideosModel> mVideoResponsesList) {
        this.mContext = mContext;
        this.mVideoResponsesList = mVideoResponsesList;
        // Only "admob" and "facebook" load an interstitial. For any other AD_TYPE, the logo click
        // opens DisplayActivity with no ad.
        if (Ads.AD_TYPE.equals("admob")) {
            InterstitialAd.load(mContext,
                    Ads.AD_FULL, new AdRequest.Builder().build(), loadCallback);
        } else if (Ads.AD_TYPE.equals("facebook")) {
            fbfull = Ads.loadFBFull(mContext);
        }
        for (int i = 0; i < mVideoResponsesList.size(); i++) {
            TempVideoModel mVideos = new TempVideoModel();
            mVideos.setVideoName(mVideoResponsesList.get(i).getVideoName());
            mVideos.setVideoPath(mVideoResponsesList.get(i).getVideoPath());
            mTempVideoModels.add(mVideos);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // POST_TYPE gets the video row layout, while GOOGLE_AD and any other type, such as the 2
        // from getItemViewType, get the native ad layout.
        switch (viewType) {
            case POST_TYPE:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status, parent, false));
            case GOOGLE_AD:
            default:
                return new AdmobNativeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == POST_TYPE) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mIStatusIvPlay.setVisibility(View.VISIBLE);
            // The adapter position counts ad rows, so it is turned into a video index before
            // binding.
            viewHolder.bindView(getRealPosition(position));
        } else if (getItemViewType(position) == GOOGLE_AD) {
            final AdmobNativeHolder adHolder = (AdmobNativeHolder) holder;
            // Both containers are passed in, and the AdType decides which network fills them; for
            // any other AD_TYPE the ad row is left unfilled.
            if (Ads.AD_TYPE.equals("admob")) {
                Ads.nativeLoad(mContext, Ads.AdType.ADMOB, adHolder.facebook_native, adHolder.google_native);
            } else if (Ads.AD_TYPE.equals("facebook")) {
                Ads.nativeLoad(mContext, Ads.AdType.FACEBOOK, adHolder.facebook_native, adHolder.google_native);
            }
        }
    }

    private int getRealPosition(int position) {
        // Subtracts the ad rows that come before this position. Example: at position 10 the ads at
        // 4 and 9 come first, so 10 - 10/5 = 8 is the video index, while positions 0 to 3 map to
        // themselves.
        return position - position / ADS_BETWEEN;
    }

    @Override
    public int getItemCount() {
        int item = mVideoResponsesList.size() > 0 ? mVideoResponsesList.size() : 0;
        // Ads appear once there are ADS_BETWEEN videos, as row 4 is an ad slot; each ad follows 4
        // videos. Example: 12 videos gives (12 - 1) / 4 = 2 ads, so 14 rows in total. With 4 or
        // fewer videos there are no ads.
        int ad = (item > 0 && (item >= ADS_BETWEEN)) ? (item - 1) / (ADS_BETWEEN - 1) : 0;
        return item + ad;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 4 and 9 give GOOGLE_AD since 5 and 10 divide by 5, and position 0 is
        // excluded; the other rows are POST_TYPE while the list holds any videos.
        return (position > 0 && ((position + 1) % ADS_BETWEEN == 0)) ? GOOGLE_AD
                : mVideoResponsesList.size() > 0 ? POST_TYPE : 2;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIStatusIvLogo, mIStatusIvShare, mIStatusIvWhatsapp, mIStatusIvSave, mIStatusIvPlay;

        ViewHolder(View itemView) {
            super(itemView);
            mIStatusIvLogo = itemView.findViewById(R.id.iStatus_ivLogo);
            mIStatusIvShare = itemView.findViewById(R.id.iStatus_ivShare);
            mIStatusIvWhatsapp = itemView.findViewById(R.id.iStatus_ivWhatsapp);
            mIStatusIvSave = itemView.findViewById(R.id.iStatus_ivSave);
            mIStatusIvPlay = itemView.findViewById(R.id.iStatus_ivPlay);
        }

        public void bindView(int position) {
            // The thumbnail reaches Glide as PNG bytes, and PNG is lossless so the quality value
            // has no effect; with a null bitmap the stream stays empty and Glide gets a
            // zero-length array.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (mVideoResponsesList.get(position).getBitmap() != null)
                mVideoResponsesList.get(position).getBitmap().compress(Bitmap.CompressFormat.PNG, 80, stream);

            Glide.with(mContext).load(stream.toByteArray()).into(mIStatusIvLogo);

            // Each listener captures the video index passed in, not the adapter position, and
            // casts mContext to BaseActivity, so the host activity must be a BaseActivity.
            mIStatusIvWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAppInstalled(mContext, "com.whatsapp")) {
                        ((BaseActivity) mContext).doShareWhatsappVideo(mVideoResponsesList.get(position).getVideoPath());
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.install_app_first), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mIStatusIvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).saveVideoStatus(mVideoResponsesList.get(position).getVideoPath());
                }
            });

            mIStatusIvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).doShareVideo(new File(mVideoResponsesList.get(position).getVideoPath()));
                }
            });

            mIStatusIvLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DisplayActivity.class);
                    // The extra is the copied TempVideoModel, which must be Serializable or
                    // Parcelable for putExtra to accept it.
                    intent.putExtra("videos", mTempVideoModels.get(position));
                    if (Ads.AD_TYPE.equals("admob")) {
                        if (admobfull != null) {
                            // AdMob starts DisplayActivity first and shows the ad over it, while
                            // the Facebook branch shows its ad and then starts the activity.
                            mContext.startActivity(intent);
                            admobfull.show(mContext);
                        } else {
                            mContext.startActivity(intent);
                        }
                    } else if (Ads.AD_TYPE.equals("facebook")) {
                        if (fbfull.isAdLoaded()) {
                            fbfull.show();
                            mContext.startActivity(intent);
                        } else {
                            mContext.startActivity(intent);
                        }
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that case returns false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Holds both the AdMob and the Facebook native containers from item_native, so one row layout
     * serves either network.
     */
    public static class AdmobNativeHolder extends RecyclerView.ViewHolder {

        public LinearLayout google_native;
        public NativeAdLayout facebook_native;
        public CardView cardView;

        public AdmobNativeHolder(@NonNull View itemView) {
            super(itemView);
            google_native = itemView.findViewById(R.id.admob_native);
            facebook_native = itemView.findViewById(R.id.facebook_native);
            cardView = itemView.findViewById(R.id.cardviewad);
        }

    }

}
