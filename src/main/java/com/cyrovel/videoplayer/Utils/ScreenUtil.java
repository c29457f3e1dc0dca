/*
 * Reads the default display's metrics through WindowManager and returns the screen width or height
 * as a float, chosen by a unit string matched against the DPI and PIXEL constants.
 */
package com.cyrovel.videoplayer.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

  public static final String DPI = "dpi";
  public static final String PIXEL = "pixel";

  public static float getDeviceWidth(Context context, String unit) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    float width = 0;
    DisplayMetrics metric = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metric);
    // Only PIXEL yields a measurement; DPI or any unmatched string leaves width at 0, and a null
    // unit throws NullPointerException in the string switch.
    switch (unit) {
      case DPI:
        break;
      case PIXEL:
        width = metric.widthPixels;
        break;
    }
    return width;
  }

  public static float getDeviceHeight(Context context, String unit) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    float height = 0;
    DisplayMetrics metric = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metric);
    // Same rule as for width: PIXEL gives heightPixels, and anything else returns 0.
    switch (unit) {
      case DPI:
        break;
      case PIXEL:
        height = metric.heightPixels;
        break;
    }

    return height;
  }
}
