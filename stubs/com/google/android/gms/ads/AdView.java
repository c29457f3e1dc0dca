/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty view: the request is never answered with an ad, so nothing is drawn. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignores the request and never checks that size and unit id were set, whereas the SDK throws
     * IllegalStateException when they were not.
     */
    public void loadAd(AdRequest request) {
    }
}
