/*
 * Shows the splash screen while it fetches ad settings from Firebase Remote Config, copies them
 * into the static fields of Ads, and starts loading one full-screen ad for the chosen network.
 * Control runs from onCreate through the fetch and activate callbacks into updateData, which after
 * a fixed delay opens StartActivity, shows the loaded ad if there is one, and finishes the splash.
 * The AdMob ad reaches admobfull only through loadCallback, and screenContentCallback clears and
 * reloads it.
 */
package com.cyrovel.videoplayer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;

public class SplashActivity extends AppCompatActivity {

    private FirebaseRemoteConfig fbRemoteConfig;
    /**
     * Null until loadCallback reports a loaded ad, and set back to null on a load failure or once
     * the ad is shown; the delayed runnable in updateData tests it.
     */
    private InterstitialAd admobfull;
    /**
     * Set only when ad_type is "facebook", from Ads.loadFBFull, and read only in that same branch
     * of the delayed runnable.
     */
    private com.facebook.ads.InterstitialAd fbfull;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Audience Network is initialized here, before updateData can ask Ads.loadFBFull for a
        // Facebook ad.
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("d6edf373-190c-4f5a-b408-4b1538bddf95");
        SharedPreferences preferences = getSharedPreferences("ONOFF", MODE_PRIVATE);
        preferences.getBoolean("Check", false);

        fbRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        fbRemoteConfig.setConfigSettingsAsync(configSettings);
        // These XML defaults supply the values that getString returns for keys that have not been
        // fetched and activated.
        fbRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // A minimum fetch interval of 0 asks the server on each launch instead of reusing values
        // cached within the default throttle window.
        fbRemoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                if (task.isSuccessful()) {
                    // The fetched values are activated first, so updateData reads them.
                    fbRemoteConfig.activate().addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> activated) {
                            updateData();
                        }
                    });
                } else {
                    // A failed fetch still moves on, so updateData reads the values activated
                    // earlier or the XML defaults and the splash does not stall offline.
                    updateData();
                }
            }
        });

    }

    /**
     * Copies the ad settings into the static fields of Ads, which StartActivity reads later. Only
     * "admob" and "facebook" in ad_type load an ad; any other value goes on without one.
     */
    void updateData() {
        Ads.AD_TYPE = fbRemoteConfig.getString("ad_type");
        Ads.AD_BANNER = fbRemoteConfig.getString("ad_banner");
        Ads.AD_FULL = fbRemoteConfig.getString("ad_full");
        Ads.AD_NATIVE = fbRemoteConfig.getString("ad_native");

        if (Ads.AD_TYPE.equals("admob")) {
            MobileAds.initialize(this);
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().build();
            MobileAds.setRequestConfiguration(configuration);

            // The load is asynchronous; if loadCallback fires after the 3000 ms timer below, the
            // splash has already moved on without showing it.
            InterstitialAd.load(this, Ads.AD_FULL, new AdRequest.Builder().build(), loadCallback);
        } else if (Ads.AD_TYPE.equals("facebook")) {
            fbfull = Ads.loadFBFull(this);
        }

        // Waits 3000 ms whether or not the ad has loaded. Any other ad_type value opens
        // StartActivity without an ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Ads.AD_TYPE.equals("admob")) {
                    // StartActivity is started first, the ad is shown next, and the splash
                    // finishes in both branches.
                    if (admobfull != null) {
                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                        admobfull.show(SplashActivity.this);
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                        finish();
                    }
                } else if (Ads.AD_TYPE.equals("facebook")) {
                    if (fbfull.isAdLoaded()) {
                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                        fbfull.show();
                        finish();

                    } else {
                        startActivity(new Intent(SplashActivity.this, StartActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                    finish();
                }
            }
        }, 3000);
    }

    /**
     * Created as a field initializer, so it already exists when updateData passes it to
     * InterstitialAd.load.
     */
    InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            admobfull = null;
            // The load error's message is shown to the user as a short toast.
            Toast.makeText(SplashActivity.this, loadAdError.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);

            admobfull = interstitialAd;
            // screenContentCallback is only read here, after construction, so its being declared
            // below this field does no harm.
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

            // Clearing the reference stops the same ad from being shown a second time.
            admobfull = null;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            // The application context is used because the splash calls finish right after show;
            // the new ad comes back through loadCallback.
            InterstitialAd.load(getApplicationContext(), Ads.AD_FULL, new AdRequest.Builder().build(), loadCallback);
        }
    };

}
