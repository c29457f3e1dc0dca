/*
 * Holds public width and height fields, both starting at 0, plus an onSize hook whose body is
 * empty.
 */
package com.cyrovel.videoplayer.Utils;

import android.widget.ViewAnimator;

public class Size {

    public int width = 0;
    public int height = 0;

    public void onSize( ViewAnimator child) {
    }

}
