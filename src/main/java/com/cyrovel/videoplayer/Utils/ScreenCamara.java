/*
 * Callback contract for a click, handed the View that was clicked.
 */
package com.cyrovel.videoplayer.Utils;

import android.view.View;

public interface ScreenCamara {
    public void onCamaraClick(View v);
}
