/*
 * Holds preference keys for the stored password and security answer, plus storage folder names and
 * paths.
 */
package com.cyrovel.videoplayer.lock;

import android.os.Environment;

public class Constant {

  public static final String SHARED_PREFS = "APPCalculatorlock";
  public static final String Password = "password";
  public static final String SECURITY_ANSWER = "SecurityAnswer";
  public static final String hideVideoName = ".AHidden";
  /**
   * Resolved once, at class load, from the external storage root.
   */
  public static final String hideMy = Environment.getExternalStorageDirectory() + "/UnHideVideo";
  public static final String hideVideo = Environment.getExternalStorageDirectory() + "/.AHidden";
}
