/* Stand-in for the Audience Network SDK (an ad service, not rebuilt here): no ad ever loads. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
