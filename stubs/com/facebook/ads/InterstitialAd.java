/* Stand-in for the Audience Network SDK (an ad service, not rebuilt here): no ad ever loads. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    /**
     * Always false here, whereas the SDK's turns true once loadAd has received an ad.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
