package com.cyrovel.videoplayer;

import android.app.Activity;

public class BackActivity extends Activity {
}
