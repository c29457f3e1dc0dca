/*
 * Status-screen subclasses call these helpers with a file path. Saving copies the file into a
 * folder on external storage named after the app. Sharing wraps the file in a FileProvider content
 * Uri inside an ACTION_SEND intent, sent either straight to WhatsApp or through a chooser.
 */
package com.cyrovel.videoplayer.status;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.cyrovel.videoplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Save and share of the status files, for the screens that show the status grids.
 */
public class BaseActivity extends AppCompatActivity {

    public void doShareWhatsappVideo(String path) {
        Intent intent = sendIntent(new File(path));
        // Limiting the intent to the WhatsApp package skips the chooser.
        intent.setPackage("com.whatsapp");
        startActivity(intent);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Images and videos are saved in the same way.
     */
    public void saveImageStatus(String path) {
        saveStatus(path);
    }

    public void saveVideoStatus(String path) {
        saveStatus(path);
    }

    public void doShareVideo(File file) {
        startActivity(Intent.createChooser(sendIntent(file), getString(R.string.status_share)));
    }

    /**
     * Copies the status file into the app's folder on external storage, named after the app.
     */
    private void saveStatus(String path) {
        File source = new File(path);
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // mkdirs returns false when the folder already exists, so its result is not checked; if
        // the folder cannot be made, the output stream fails and the IOException branch reports
        // it.
        folder.mkdirs();
        // The copy keeps the source's name, so saving the same status twice overwrites the earlier
        // copy.
        File target = new File(folder, source.getName());
        // try-with-resources closes both channels, and their streams with them, whether the copy
        // succeeds or fails.
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()) {
            in.transferTo(0, in.size(), out);
            showToast(getString(R.string.status_saved, target.getAbsolutePath()));
        } catch (IOException e) {
            showToast(getString(R.string.status_not_saved));
        }
    }

    private Intent sendIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(file.getName().toLowerCase().endsWith(".mp4") ? "video/*" : "image/*");
        // The authority is the package name plus ".provider", which has to match the FileProvider
        // declared for the app.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        // Without this grant the receiving app could not read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
