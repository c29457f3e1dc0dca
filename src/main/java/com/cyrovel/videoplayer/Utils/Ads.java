/*
 * Each loader reads the static unit ids at call time, so they must be set before any ad is
 * requested. bannerLoad and nativeLoad pick an AdMob or a Facebook view by AdType and pass it to a
 * helper that empties the container, adds the view and then starts loading. loadFBFull starts a
 * Facebook interstitial and hands it back to the caller to show.
 */
package com.cyrovel.videoplayer.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Ad settings that SplashActivity copies from Remote Config, and the loaders that put banner,
 * native and full-screen ads of the chosen network into the screens.
 */
public class Ads {

    public static String AD_TYPE = "";
    public static String AD_BANNER = "";
    public static String AD_FULL = "";
    public static String AD_NATIVE = "";

    public enum AdType {ADMOB, FACEBOOK}

    /**
     * The same AD_BANNER id is used for both networks; any type other than ADMOB, null included,
     * takes the Facebook branch.
     */
    public static void bannerLoad(Activity activity, AdType adType, LinearLayout container) {
        if (adType == AdType.ADMOB) {
            showAdmob(activity, AdSize.BANNER, AD_BANNER, container);
        } else {
            showFacebook(new com.facebook.ads.AdView(activity, AD_BANNER, com.facebook.ads.AdSize.BANNER_HEIGHT_50), container);
        }
    }

    /**
     * Under AdMob the "native" slot gets a 300x250 medium-rectangle banner view; under Facebook it
     * gets a 250-high rectangle view.
     */
    public static void nativeLoad(Activity activity, AdType adType, NativeAdLayout facebookNative, LinearLayout admobNative) {
        if (adType == AdType.ADMOB) {
            showAdmob(activity, AdSize.MEDIUM_RECTANGLE, AD_NATIVE, admobNative);
        } else {
            showFacebook(new com.facebook.ads.AdView(activity, AD_NATIVE, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250), facebookNative);
        }
    }

    /**
     * Loading starts here and runs on, so the returned ad may not be ready yet when the caller
     * first holds it.
     */
    public static com.facebook.ads.InterstitialAd loadFBFull(Context context) {
        com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, AD_FULL);
        interstitialAd.loadAd();
        return interstitialAd;
    }

    private static void showAdmob(Activity activity, AdSize adSize, String adUnitId, ViewGroup container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        // Clearing first means a repeated load replaces the earlier ad instead of stacking a
        // second view in the container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static void showFacebook(com.facebook.ads.AdView adView, ViewGroup container) {
        // Same clearing as for AdMob, so a second call swaps the ad rather than adding one.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }
}
