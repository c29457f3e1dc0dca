package com.cyrovel.videoplayer.status;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    public void doShareWhatsappVideo(String path) {
    }

    public void showToast(String message) {
    }

    public void saveImageStatus(String path) {
    }

    public void saveVideoStatus(String path) {
    }

    public void doShareVideo(File file) {
    }
}
