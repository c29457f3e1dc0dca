/*
 * Feeds a RecyclerView with image status entries and puts a native ad cell after every four
 * images, so adapter positions and list indexes differ. getItemCount, getItemViewType and
 * getRealPosition must agree on this layout. The view type decides which holder onCreateViewHolder
 * inflates, and getRealPosition maps an image cell back to its list index before
 * ViewHolder.bindView runs. The constructor starts loading an interstitial of the network named by
 * Ads.AD_TYPE, and tapping a thumbnail opens DisplayActivity, showing that interstitial if one is
 * ready. After an AdMob interstitial is dismissed, the callbacks load the next one.
 */
package com.cyrovel.videoplayer.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   /**
    * View type for an image cell; onCreateViewHolder inflates every other type value as an ad
    * cell.
    */
   public static final int POST_TYPE = 0;
    public static final int GOOGLE_AD = 4;
    /**
     * Period of the ad pattern: adapter positions 4, 9, 14 and so on are ads, which leaves four
     * images between ads.
     */
    private final int ADS_BETWEEN = 5;

    public Activity mContext;
    public ArrayList<ImageModel> mImageResponsesList;

    /**
     * Set only by loadCallback once an AdMob interstitial has loaded, and cleared when it is
     * shown, so non-null means an ad is ready to show.
     */
    private InterstitialAd admobfull;
    private com.facebook.ads.InterstitialAd fbfull;


    public ImageAdapter(Activity context, ArrayList<ImageModel> mImageResponsesList) {
        mContext = context;
        this.mImageResponsesList = mImageResponsesList;

        // Only one network's interstitial is requested, matching the check repeated in the
        // thumbnail click handler; for any other ad type, neither interstitial field is set here.
        if(Ads.AD_TYPE.equals("admob")){
            InterstitialAd.load(mContext,Ads.AD_FULL,new AdRequest.Builder().build(),loadCallback);
        }else if(Ads.AD_TYPE.equals("facebook")){
            fbfull = Ads.loadFBFull(context);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every type other than POST_TYPE, including the value 2 from getItemViewType, gets the
        // native ad layout.
        if (viewType != POST_TYPE) {
            return new AdmobNativeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_native, parent, false));
        }else{
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status, parent, false));
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

        // Every image cell hides the play icon, and binding uses the list index from
        // getRealPosition, not the adapter position.
        if (getItemViewType(position) == POST_TYPE) {
            ViewHolder vHolder = (ViewHolder) holder;
            vHolder.mIStatusIvPlay.setVisibility(View.GONE);
            vHolder.bindView(getRealPosition(position));
        } else if( getItemViewType(position) == GOOGLE_AD){
            AdmobNativeHolder mHolder =  (AdmobNativeHolder) holder;
            if(Ads.AD_TYPE.equals("admob")){
                // Both the Facebook and AdMob containers are passed, and the AdType argument tells
                // Ads which one to fill; a new native load starts each time an ad cell is bound.
                Ads.nativeLoad(mContext, Ads.AdType.ADMOB,mHolder.facebook_native,mHolder.google_native);
            }else if(Ads.AD_TYPE.equals("facebook")){
                Ads.nativeLoad(mContext, Ads.AdType.FACEBOOK,mHolder.facebook_native,mHolder.google_native);
            }
        }
    }


    /**
     * Subtracts the ad cells that come before this position. Example: position 5 follows the ad at
     * 4, so 5 - 5/5 = 4; position 10 follows ads at 4 and 9, so 10 - 2 = 8.
     */
    private int getRealPosition(int position) {
        return position - position / ADS_BETWEEN;
    }



    @Override
    public int getItemCount(){

        int returnVal = 0;
        int temp = 0;
        // Lists shorter than ADS_BETWEEN get no ad cells, so the count is just the list size.
        if(mImageResponsesList.size()>0 && mImageResponsesList.size()>=ADS_BETWEEN){
            // number of ad slots needed so that every item still gets a position
            temp = (mImageResponsesList.size() - 1)/(ADS_BETWEEN - 1);
            // Example: 9 images give (9-1)/4 = 2 ads and 11 positions, with ads at 4 and 9, and
            // the last position, 10, maps to image 8.
            returnVal = mImageResponsesList.size() + temp;
        }else{
            returnVal = mImageResponsesList.size();
        }
        return returnVal ;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the count formula: positions 4, 9, 14 and so on are always ads, whatever the
        // list size.
        if (position > 0 && (position + 1) % ADS_BETWEEN == 0) {
             return GOOGLE_AD;
        }else if(mImageResponsesList.size()>0){
            return POST_TYPE;
        }else{
            // Reached only for a non-ad position while the list is empty, and in that state
            // getItemCount returns zero.
            return 2;
        }

    }

    /**
     * Asks PackageManager for the package's application info; a NameNotFoundException means the
     * package is absent and is turned into false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }


    /**
     * The click listeners cast mContext to BaseActivity, so the adapter must be built with a
     * BaseActivity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIStatusIvLogo, mIStatusIvShare, mIStatusIvWhatsapp, mIStatusIvSave, mIStatusIvPlay;

        ViewHolder(View itemView) {
            super(itemView);
            mIStatusIvLogo = itemView.findViewById(R.id.iStatus_ivLogo);
            mIStatusIvShare = itemView.findViewById(R.id.iStatus_ivShare);
            mIStatusIvWhatsapp = itemView.findViewById(R.id.iStatus_ivWhatsapp);
            mIStatusIvSave = itemView.findViewById(R.id.iStatus_ivSave);
            mIStatusIvPlay = itemView.findViewById(R.id.iStatus_ivPlay);
        }

        /**
         * position is the list index, not the adapter position; each listener captures it, and
         * binding a recycled holder again replaces all four listeners.
         */
        public void bindView(final  int position) {

            Glide.with(mContext).load(mImageResponsesList.get(position).getImagePath()).into(mIStatusIvLogo);

            mIStatusIvWhatsapp.setOnClickListener(new View.OnClickListener() { @Override
            public void onClick(View v) {
                // Sharing to WhatsApp runs only when the package com.whatsapp is installed;
                // otherwise a toast is shown instead.
                if (isAppInstalled(mContext, "com.whatsapp")) {
                    ((BaseActivity) mContext).doShareWhatsappVideo(mImageResponsesList.get(position).getImagePath());
                } else { ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.error_network_no_internet)); }
                }
            });

            mIStatusIvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).saveImageStatus(mImageResponsesList.get(position).getImagePath());
                }
            });
            mIStatusIvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Share VIDEO
                    ((BaseActivity) mContext).doShareVideo(new File(mImageResponsesList.get(position).getImagePath()));
                }
            });

            mIStatusIvLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, DisplayActivity.class);
                    // The whole ImageModel goes into the intent as an extra, so it must be a type
                    // that Intent.putExtra accepts, such as Parcelable or Serializable.
                    i.putExtra("images", mImageResponsesList.get(position));
                    // The viewer is started in every branch; a ready interstitial is shown right
                    // after it, and if none is ready the tap only opens the viewer.
                    if(Ads.AD_TYPE.equals("admob")){
                        if(admobfull != null){
                            mContext.startActivity(i);
                            admobfull.show(mContext);
                        }else{
                            mContext.startActivity(i);
                        }
                    }else if(Ads.AD_TYPE.equals("facebook")){
                        // The Facebook interstitial from Ads.loadFBFull is shown only once it
                        // reports that it has loaded.
                        if(fbfull.isAdLoaded()){
                            mContext.startActivity(i);
                            fbfull.show();
                        }else{
                            mContext.startActivity(i);
                        }
                    }else{
                        mContext.startActivity(i);
                    }
                }
            });

        }

    }

    /**
     * AdMob load results arrive here. A failure leaves admobfull null, so taps skip the ad. A
     * success stores the ad and attaches screenContentCallback so that showing and dismissal are
     * tracked.
     */
    InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            admobfull = null;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);

            admobfull =  interstitialAd;
            admobfull.setFullScreenContentCallback(screenContentCallback);
        }
    };

    FullScreenContentCallback screenContentCallback = new FullScreenContentCallback(){
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Cleared as soon as the ad shows, so the same interstitial is never shown twice.
            admobfull = null;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // A new interstitial is requested only after dismissal, so a tap made before it loads
            // finds admobfull null and opens the viewer without an ad.
            InterstitialAd.load(mContext,Ads.AD_FULL,new AdRequest.Builder().build(),loadCallback);
        }
    };

    /**
     * Holds the views used to display a native ad
     */
    public static class AdmobNativeHolder extends RecyclerView.ViewHolder {

        public LinearLayout google_native;
        public NativeAdLayout facebook_native;
        public CardView cardView;

        /**
         * Looks up both the AdMob and Facebook containers in item_native so that Ads.nativeLoad
         * can fill whichever one the ad type calls for.
         */
        public AdmobNativeHolder(View convertView) {
            super(convertView);
            google_native = convertView.findViewById(R.id.admob_native);
            facebook_native = convertView.findViewById(R.id.facebook_native);
            cardView = convertView.findViewById(R.id.cardviewad);
        }
    }
}
