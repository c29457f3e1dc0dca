package com.cyrovel.videoplayer.apps;

import androidx.appcompat.app.AppCompatActivity;

public class MoreAppActivity extends AppCompatActivity {
}
