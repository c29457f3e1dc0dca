/*
 * Returns the screen width or height as a float from the default display's metrics, selecting the
 * unit by the literal strings "dpi" and "pixel".
 */
package com.cyrovel.videoplayer.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtility {

  public static float getDeviceWidth(Context context, String unit) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    float width = 0;
    DisplayMetrics metric = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metric);
    // Only "pixel" returns widthPixels; "dpi" and other strings return 0, and matching is
    // case-sensitive, so "Pixel" also gives 0.
    switch (unit) {
      case "dpi":
        break;
      case "pixel":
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
    // Height follows the same rule, with heightPixels returned for "pixel".
    switch (unit) {
      case "dpi":
        break;
      case "pixel":
        height = metric.heightPixels;
        break;
    }

    return height;
  }
}
