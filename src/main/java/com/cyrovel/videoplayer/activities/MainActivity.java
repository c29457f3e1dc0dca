/*
 * Hosts the app's main screen: a navigation drawer and a bottom bar swap screens into one
 * container, a background task fills the shared video and folder lists, and interstitial ads from
 * AdMob or Facebook are shown, depending on Ads.AD_TYPE. onCreate sets up the toolbar, drawer,
 * banner and first interstitial, then either loads the lists or asks for permissions;
 * onRequestPermissionsResult resumes the load once all are granted. Every tab switch goes through
 * a selection method, which calls one Open method and sets the toolbar title, showing a ready
 * interstitial on the way. The AdMob interstitial lives in admobfull: loadCallback fills it,
 * screenContentCallback empties it when shown and starts the next load when dismissed. The static
 * fields videos, folders, isFolderList and isClick are shared state that outlives any one
 * instance.
 */
package com.cyrovel.videoplayer.activities;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.Utils.Constants;
import com.cyrovel.videoplayer.Utils.NotifiactionRemove;
import com.cyrovel.videoplayer.Utils.VideosAndFoldersUtility;
import com.cyrovel.videoplayer.fragments.FoldersFragment;
import com.cyrovel.videoplayer.fragments.VideosListFragment;
import com.cyrovel.videoplayer.hidden.HiddenFragment;
import com.cyrovel.videoplayer.lock.FirstActivity;
import com.cyrovel.videoplayer.lock.LockSettingFragment;
import com.cyrovel.videoplayer.models.Folder;
import com.cyrovel.videoplayer.models.Video;
import com.cyrovel.videoplayer.song.activity.SongMainActivity;
import com.cyrovel.videoplayer.status.BaseActivity;
import com.cyrovel.videoplayer.status.StatusFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, Constants, LockSettingFragment.OnFragmentInteractionListener, HiddenFragment.OnFragmentInteractionListener {

    /**
     * Replaced as whole lists by AsyncLoadVideosAndFolder rather than changed in place; being
     * static, they keep the last loaded contents across activity instances.
     */
    public static List<Video> videos = new ArrayList<>();
    public static List<Folder> folders = new ArrayList<>();
    private NavigationView navigationView;
    public ProgressBar prgsLoading;
    /**
     * Set true when the folder, video or status screens are shown and false for the hidden and
     * lock screens.
     */
    public static boolean isFolderList = true;
    /**
     * Set true only when the hidden screen is opened with the lock switched on, just before
     * FirstActivity is started.
     */
    public static boolean isClick = false;
    public Toolbar toolbar;

    /**
     * Assigned only in onCreate when AD_TYPE is "facebook"; it stays null for other types, so only
     * the facebook branches may touch it.
     */
    private com.facebook.ads.InterstitialAd fbfull;

    /**
     * Null means no AdMob interstitial is ready: it is set in loadCallback.onAdLoaded and cleared
     * when a load fails or once the ad is shown, so a non-null check is the readiness test.
     */
    private InterstitialAd admobfull;
    private TextView textFolder;
    private TextView textVideo;
    private TextView textMusic;
    private TextView textWhatsApp;

    /**
     * True only when all five permissions are granted; the set must match the array in
     * requestPermission, though the order differs.
     */
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.MODIFY_AUDIO_SETTINGS) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Request code 200 is the one onRequestPermissionsResult checks, and grantResults there follow
     * this array order, so index 2 is WRITE_EXTERNAL_STORAGE.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                200);
    }

    /**
     * Must run before any selection method, since those call toolbar.setTitle and
     * setActionBarTitle relies on the support action bar set here; syncState makes the toolbar
     * icon match the drawer's current state.
     */
    private void setupActionBarAndNavigationDrawer() {
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        this.navigationView = findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Cancel has no listener, so choosing it leaves the permissions denied and the lists unloaded.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    public void checkNavigationDrawerItem(String currentTaskTitle) {
        switch (currentTaskTitle) {
            case "folders":
                break;
        }
    }

    /**
     * With true, the lists are refreshed and the current screen stays; with false, a fresh
     * FoldersFragment replaces it once loading ends.
     */
    public void loadVideosAndFoldersList(boolean keepFragment) {
        new AsyncLoadVideosAndFolder(this).execute(keepFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotifiactionRemove.NotiRemove(this);
    }

    @Override
    public void onBackPressed() {
        // Counts only the platform fragment manager's back stack; none of the replace calls in
        // this class add to a back stack.
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed and nothing on the back
        // stack does it finish the activity.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else if (backStackCount == 0) {
            // The interstitial, if one is ready, is shown just before finish(). With any AD_TYPE
            // other than the two handled here, back finishes without an ad.
            if (Ads.AD_TYPE.equals("admob")) {
                if (this.admobfull != null) {
                    admobfull.show(MainActivity.this);
                    finish();
                } else {
                    finish();
                }
            } else if (Ads.AD_TYPE.equals("facebook")) {
                // No null check here: with the facebook type, onCreate has already assigned
                // fbfull.
                if (this.fbfull.isAdLoaded()) {
                    fbfull.show();
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exactly one of the four tab labels is left visible, marking the current tab.
     */
    public void OpenFolder() {
        textFolder.setVisibility(View.VISIBLE);
        textVideo.setVisibility(View.GONE);
        textMusic.setVisibility(View.GONE);
        textWhatsApp.setVisibility(View.GONE);
        isFolderList = true;
        try {
            // Class.newInstance throws checked exceptions, hence the catches; if one is thrown,
            // the container keeps its old screen while the label and flag have already changed.
            getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, FoldersFragment.class.newInstance(), "folders").commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void OpenVideos() {
        textFolder.setVisibility(View.GONE);
        textVideo.setVisibility(View.VISIBLE);
        textMusic.setVisibility(View.GONE);
        textWhatsApp.setVisibility(View.GONE);

        try {
            isFolderList = true;
            // Tagged "videos", while the folder, hidden and lock screens all share the tag
            // "folders".
            getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, VideosListFragment.class.newInstance(), "videos").commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the container as it is and starts a separate activity; FLAG_ACTIVITY_NEW_TASK puts
     * the song screen in a new task where its affinity allows.
     */
    public void OpenSongs() {
        textFolder.setVisibility(View.GONE);
        textVideo.setVisibility(View.GONE);
        textMusic.setVisibility(View.VISIBLE);
        textWhatsApp.setVisibility(View.GONE);
        Intent intent = new Intent(MainActivity.this, SongMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void OpenWpStatus() {
        textFolder.setVisibility(View.GONE);
        textVideo.setVisibility(View.GONE);
        textMusic.setVisibility(View.GONE);
        textWhatsApp.setVisibility(View.VISIBLE);
        isFolderList = true;
        // The status screen uses the support fragment manager, while the other tabs use the
        // platform one; both replace the same container, and onAttachFragment removes the status
        // screen when another one is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, new StatusFragment()).commit();

        // selectionWhatsAppStatus sets the toolbar title right after this call, and since that
        // toolbar is the support action bar, its text is the one that stays.
        setActionBarTitle(getResources().getString(R.string.all_status));
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A platform fragment's replace leaves the support manager's status screen in the
        // container, so it is removed here.
        androidx.fragment.app.Fragment status = getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag);
        // Null when the container holds no support-manager fragment, for example before the status
        // screen has ever been shown, so nothing is removed.
        if (status != null) {
            getSupportFragmentManager().beginTransaction().remove(status).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the toolbar and drawer come first, the label views are found before any
        // listener can call an Open method, and the progress bar is found before the load task can
        // touch it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupActionBarAndNavigationDrawer();

        if (Ads.AD_TYPE.equals("admob")) {
            Ads.bannerLoad(this, Ads.AdType.ADMOB, findViewById(R.id.admob_banner));
        } else if (Ads.AD_TYPE.equals("facebook")) {
            Ads.bannerLoad(this, Ads.AdType.FACEBOOK, findViewById(R.id.admob_banner));
        }

        if (Ads.AD_TYPE.equals("admob")) {
            // loadCallback is a field initialised when the activity object is built, so it is
            // already non-null here.
            InterstitialAd.load(MainActivity.this, Ads.AD_FULL, new AdRequest.Builder().build(), loadCallback);
        } else if (Ads.AD_TYPE.equals("facebook")) {
            fbfull = Ads.loadFBFull(this);
        }
        this.prgsLoading = findViewById(R.id.loading);
        BottomNavigationView bottomNavigationView;
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        LinearLayout linearFolder, linearVideo, linearSong, linearWpStatus;

        linearFolder = findViewById(R.id.b_f);
        linearVideo = findViewById(R.id.b_v);
        linearSong = findViewById(R.id.b_m);
        linearWpStatus = findViewById(R.id.b_w);

        textFolder = findViewById(R.id.t_f);
        textVideo = findViewById(R.id.t_v);
        textMusic = findViewById(R.id.t_m);
        textWhatsApp = findViewById(R.id.t_w);


        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_folder:
                        selectionFolder();
                        return true;
                    case R.id.menu_video:
                        selectionVideos();
                        return true;
                    case R.id.menu_song:
                        selectionSongs();
                        return true;
                    case R.id.menu_wp_status:
                        selectionWhatsAppStatus();
                        return true;
                }
                return false;
            }
        });

        // Hidden until the load task's onPreExecute shows it.
        this.prgsLoading.setVisibility(View.INVISIBLE);
        // Before Android 6.0 permissions are granted at install time, so the lists load without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadVideosAndFoldersList(false);
        } else if (checkPermission()) {
            loadVideosAndFoldersList(false);
        } else {
            requestPermission();
        }
        linearFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectionFolder();
            }
        });
        linearVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectionVideos();
            }
        });
        linearSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectionSongs();
            }
        });
        linearWpStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectionWhatsAppStatus();
            }
        });
        // The folder screen is shown at once; when the load task ends with keepFragment false, it
        // is replaced by another FoldersFragment built after the lists are filled.
        isFolderList = true;
        try {
            getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, FoldersFragment.class.newInstance(), "folders").commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each selection method switches the tab and, when an interstitial is ready for the configured
     * network, shows it. Every path, with any AD_TYPE, switches the tab the same way.
     */
    void selectionFolder() {
        // In this method the AdMob ad is shown before the tab switch, while the other three
        // selection methods switch first and show the ad afterwards.
        if (Ads.AD_TYPE.equals("admob")) {
            if (admobfull != null) {
                admobfull.show(MainActivity.this);
                OpenFolder();
                toolbar.setTitle("Folder");
            } else {
                OpenFolder();
                toolbar.setTitle("Folder");
            }
        } else if (Ads.AD_TYPE.equals("facebook")) {
            // On the facebook path every selection method switches the tab first and then shows
            // the ad.
            if (fbfull.isAdLoaded()) {
                OpenFolder();
                toolbar.setTitle("Folder");
                fbfull.show();
            } else {
                OpenFolder();
                toolbar.setTitle("Folder");
            }
        } else {
            OpenFolder();
            toolbar.setTitle("Folder");
        }
    }

    void selectionVideos() {
        if (Ads.AD_TYPE.equals("admob")) {
            if (admobfull != null) {
                OpenVideos();
                toolbar.setTitle("Videos");
                admobfull.show(MainActivity.this);
            } else {
                OpenVideos();
                toolbar.setTitle("Videos");
            }
        } else if (Ads.AD_TYPE.equals("facebook")) {
            if (fbfull.isAdLoaded()) {
                OpenVideos();
                toolbar.setTitle("Videos");
                fbfull.show();
            } else {
                OpenVideos();
                toolbar.setTitle("Videos");
            }
        } else {
            OpenVideos();
            toolbar.setTitle("Videos");
        }
    }

    void selectionSongs() {
        if (Ads.AD_TYPE.equals("admob")) {
            if (admobfull != null) {
                OpenSongs();
                toolbar.setTitle("Songs");
                admobfull.show(MainActivity.this);
            } else {
                OpenSongs();
                toolbar.setTitle("Songs");
            }
        } else if (Ads.AD_TYPE.equals("facebook")) {
            if (fbfull.isAdLoaded()) {
                OpenSongs();
                toolbar.setTitle("Songs");
                fbfull.show();
            } else {
                OpenSongs();
                toolbar.setTitle("Songs");
            }
        } else {
            OpenSongs();
            toolbar.setTitle("Songs");
        }
    }

    void selectionWhatsAppStatus() {
        if (Ads.AD_TYPE.equals("admob")) {
            if (admobfull != null) {
                OpenWpStatus();
                toolbar.setTitle("WhatsApp Status");
                admobfull.show(MainActivity.this);
            } else {
                OpenWpStatus();
                toolbar.setTitle("WhatsApp Status");
            }
        } else if (Ads.AD_TYPE.equals("facebook")) {
            if (fbfull.isAdLoaded()) {
                OpenWpStatus();
                toolbar.setTitle("WhatsApp Status");
                fbfull.show();
            } else {
                OpenWpStatus();
                toolbar.setTitle("WhatsApp Status");
            }
        } else {
            OpenWpStatus();
            toolbar.setTitle("WhatsApp Status");
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every item ends by closing the drawer and returning true, so each choice, including
        // unknown ids, is marked handled.
        switch (item.getItemId()) {
            case R.id.hide:
                // The "Check" flag in the "ONOFF" preferences chooses the path: when true, the
                // hidden screen is placed and FirstActivity is started on top of it; otherwise the
                // lock settings screen opens instead.
                if (getSharedPreferences("ONOFF", MODE_PRIVATE).getBoolean("Check", false)) {
                    isFolderList = false;
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, HiddenFragment.class.newInstance(), "folders").commit();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                    setActionBarTitle("Hidden Videos");
                    isClick = true;
                    startActivity(new Intent(this, FirstActivity.class));
                } else {
                    isFolderList = false;
                    try {
                        getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, LockSettingFragment.class.newInstance(), "folders").commit();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                    setActionBarTitle("Lock Setting");
                    break;
                }
                break;
            case R.id.lock:
                isFolderList = false;
                try {
                    getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, LockSettingFragment.class.newInstance(), "folders").commit();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                setActionBarTitle("Video Lock Settings");
                break;
            // These four items share the same routes as the bottom bar, ads included.
            case R.id.nav_all_song:
                selectionSongs();
                break;
            case R.id.nav_all_videos:
                selectionVideos();
                break;
            case R.id.nav_folders:
                selectionFolder();
                break;
            case R.id.nav_status:
                selectionWhatsAppStatus();
                break;
            // Any other item shows the video list; if creating the fragment fails, the container
            // is left unchanged.
            default:
                try {
                    isFolderList = true;
                    getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, VideosListFragment.class.newInstance(), "videos").commit();
                    break;
                } catch (IllegalAccessException e) {
                    break;
                } catch (InstantiationException e) {
                    break;
                }
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // grantResults is empty when the request is interrupted, and then nothing happens; indexes
        // 0 to 4 follow the five-entry array of requestPermission.
        if (requestCode == 200 && grantResults.length > 0) {
            // All five must be granted before the lists are loaded.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                loadVideosAndFoldersList(false);
                return;
            }
            // The rationale check covers only WRITE_EXTERNAL_STORAGE; if it returns false, as
            // after a "don't ask again" choice, no dialog appears and the lists stay unloaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageOKCancel("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermission();
                        }
                    }
                });
            }
        }
    }

    /**
     * getSupportActionBar is non-null only after setupActionBarAndNavigationDrawer has run.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * An inner class, so each task holds the activity both through the activity field and through
     * its outer reference; the background step writes the shared static lists and the UI-thread
     * steps handle the progress bar and container.
     */
    public class AsyncLoadVideosAndFolder extends AsyncTask<Boolean, Void, Void> {
        final MainActivity activity;
        boolean keepFragment;

        public AsyncLoadVideosAndFolder(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public Void doInBackground(Boolean... params) {
            // Stored in a field because onPostExecute, which runs on the UI thread, receives no
            // parameters; execute is always given one Boolean by loadVideosAndFoldersList.
            this.keepFragment = params[0];
            VideosAndFoldersUtility utility = new VideosAndFoldersUtility(this.activity);
            // videos is replaced before folders are fetched, so for a moment readers can see new
            // videos beside the old folder list.
            MainActivity.videos = utility.fetchAllVideos();
            List<Folder> sorted = utility.fetchAllFolders();
            // Folders are sorted by name with String.compareTo, which is case-sensitive: "Zoo"
            // sorts before "abc". The list is sorted before it is shared.
            Collections.sort(sorted, new Comparator<Folder>() {
                @Override
                public int compare(Folder lhs, Folder rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
            MainActivity.folders = sorted;
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // commitAllowingStateLoss lets the replace go through even if the task ends after the
            // activity has saved its state; an IllegalStateException is caught and only logged.
            this.activity.prgsLoading.setVisibility(View.INVISIBLE);
            try {
                if (!this.keepFragment) {
                    this.activity.getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, FoldersFragment.newInstance(), "folders").commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            // From loadVideosAndFoldersList, activity and MainActivity.this are the same instance,
            // so the bar is hidden and then shown, ending visible while the lists load.
            if (MainActivity.this.prgsLoading != null) {
                MainActivity.this.prgsLoading.setVisibility(View.GONE);
            }
            this.activity.prgsLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps admobfull in step with load results and attaches screenContentCallback to each new ad,
     * so the next load is started after that ad is dismissed.
     */
    InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            admobfull = null;

        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            admobfull = interstitialAd;
            admobfull.setFullScreenContentCallback(screenContentCallback);
        }
    };

    /**
     * Clearing admobfull once the ad shows keeps the same ad from being shown twice; the next load
     * on dismissal uses the application context rather than the activity.
     */
    FullScreenContentCallback screenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            admobfull = null;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            InterstitialAd.load(getApplicationContext(), Ads.AD_FULL, new AdRequest.Builder().build(), loadCallback);
        }
    };
}
