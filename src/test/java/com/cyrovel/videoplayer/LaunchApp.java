/*
 * Launches the app from its launcher intent with native graphics and advances the main looper
 * three seconds so the splash starts its next activity. It then builds that activity and draws its
 * decor view into a bitmap saved as PNG. The output path comes from the "screenshot" system
 * property and defaults to target/start-screen.png.
 */
package com.cyrovel.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, lets
 * the splash go on to the start screen and saves a PNG of that screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launcher);
        // Three seconds covers the splash delay that AppStartTest pins just below 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity start = start(shadowOf(splash).getNextStartedActivity());
        View screen = start.getWindow().getDecorView();
        // setup has already laid out the window, so the decor view has a real size for the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen: " + png);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Resolves the class from the intent's component, so this works for whatever activity the
        // manifest or the splash names; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
