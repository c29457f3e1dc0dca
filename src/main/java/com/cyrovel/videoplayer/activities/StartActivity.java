/*
 * Runs the start menu, which offers the start button into MainActivity, a store rating link, a
 * more-apps screen, and a back route to BackActivity. It reads the ad choice that SplashActivity
 * left in the static fields of Ads to load a full-screen ad, a banner and a native ad for that
 * network, and shows the full-screen ad when Start is tapped. In parallel it posts to
 * Util.BASE_URL and hands the parsed list of AppData to the Util singleton for the more-apps
 * screen. The AdMob ad is held in admobfull, filled by loadCallback and cleared and reloaded by
 * screenContentCallback.
 */
package com.cyrovel.videoplayer.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cyrovel.videoplayer.BackActivity;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.apps.AppData;
import com.cyrovel.videoplayer.apps.MoreAppActivity;
import com.cyrovel.videoplayer.apps.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

    /**
     * Null until loadCallback delivers an ad, and set back to null on a load failure or once the
     * ad is shown; the Start button tests it.
     */
    private InterstitialAd admobfull;
    /**
     * Assigned only when AD_TYPE is "facebook", and read only in that same branch of the Start
     * button handler.
     */
    private com.facebook.ads.InterstitialAd fbfull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        AndroidNetworking.initialize(this);
        // The completion listener is empty, so the ad loads below do not wait for initialization
        // to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });
        // AD_TYPE holds whatever SplashActivity copied from Remote Config, so a value other than
        // "admob" or "facebook" loads no full-screen ad.
        if (Ads.AD_TYPE.equals("admob")) {

            InterstitialAd.load(this, Ads.AD_FULL, new AdRequest.Builder().build(), loadCallback);
        } else if (Ads.AD_TYPE.equals("facebook")) {
            fbfull = Ads.loadFBFull(this);
        }

        // Banner and native ads use the same network as the full-screen ad; Ads.nativeLoad
        // receives both containers for each network.
        if (Ads.AD_TYPE.equals("admob")) {
            LinearLayout admob = findViewById(R.id.admob_banner);
            Ads.bannerLoad(this, Ads.AdType.ADMOB, admob);
            NativeAdLayout fbnative = findViewById(R.id.facebook_native);
            LinearLayout admobnative = findViewById(R.id.admob_native);
            Ads.nativeLoad(this, Ads.AdType.ADMOB, fbnative, admobnative);
        } else if (Ads.AD_TYPE.equals("facebook")) {
            // The Facebook banner goes into the same admob_banner container that the AdMob branch
            // uses.
            LinearLayout fbbanner = findViewById(R.id.admob_banner);
            Ads.bannerLoad(this, Ads.AdType.FACEBOOK, fbbanner);
            NativeAdLayout fbnative = findViewById(R.id.facebook_native);
            LinearLayout admobnative = findViewById(R.id.admob_native);
            Ads.nativeLoad(this, Ads.AdType.FACEBOOK, fbnative, admobnative);
        }

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without an ad loaded, or with any other AD_TYPE value, MainActivity opens
                // directly.
                if (Ads.AD_TYPE.equals("admob")) {
                    // With AdMob, MainActivity is started before the ad is shown.
                    if (admobfull != null) {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        admobfull.show(StartActivity.this);
                    } else {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                    }
                } else if (Ads.AD_TYPE.equals("facebook")) {
                    // With Facebook, the ad is shown before MainActivity is started; in no branch
                    // does this activity finish, so Back from MainActivity leads back here.
                    if (fbfull.isAdLoaded()) {
                        fbfull.show();
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                    }
                } else {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                }
            }
        });
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(StartActivity.this, MoreAppActivity.class));
            }
        });

        // The request is tagged with the package name and given high priority; the response must
        // be a JSON array, one object for each listed app.
        AndroidNetworking.post(Util.BASE_URL)
                .setTag(getPackageName())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            ArrayList<AppData> items = new ArrayList<>();
                            // Each object needs the keys id, name, pakage, logo and cat; for
                            // example, in a three-item array whose second item lacks "logo",
                            // getString throws at i = 1.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object = response.getJSONObject(i);

                                AppData appData = new AppData();
                                appData.setId(object.getInt("id"));
                                appData.setName(object.getString("name"));
                                appData.setPakage(object.getString("pakage"));
                                appData.setLogo(object.getString("logo"));
                                appData.setCategory(object.getInt("cat"));
                                items.add(appData);
                            }

                            // Reached only when every item parsed, so the Util singleton gets
                            // either the whole list or nothing from this response.
                            Util.getInstance().setAppData(items);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        // Network or server errors are only logged, which leaves the app data in
                        // Util unchanged.
                        Log.e("Error", anError.toString());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back opens BackActivity and finishes this screen rather than going back to the previous
        // activity.
        Intent intent = new Intent(StartActivity.this, BackActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the splash version, a load failure here is silent and just leaves admobfull null, so
     * Start opens MainActivity without an ad.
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

            admobfull = interstitialAd;
            // screenContentCallback is read here only at run time, after the field initializers
            // have run, so its being declared further down does no harm.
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

            // Clearing the reference makes the next Start tap open MainActivity without showing
            // the used ad again.
            admobfull = null;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();

            // After the ad is dismissed a fresh one is loaded through loadCallback, so a later
            // Start tap can show an ad again.
            InterstitialAd.load(getApplicationContext(), Ads.AD_FULL, new AdRequest.Builder().build(), loadCallback);
        }
    };
}
