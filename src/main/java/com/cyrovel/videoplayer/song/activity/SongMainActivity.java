package com.cyrovel.videoplayer.song.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SongMainActivity extends AppCompatActivity {
}
