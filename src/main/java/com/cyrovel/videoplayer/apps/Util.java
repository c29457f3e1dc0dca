package com.cyrovel.videoplayer.apps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Keeps the app list that StartActivity fetches from BASE_URL and hands each "more apps" tab the
 * apps of its category.
 */
public class Util {

    /** The app list's address: the stand-in server (stubs/appserver) on this machine. */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * One shared list for every tab. It starts empty, so a tab filtered before StartActivity's
     * fetch lands sees no apps.
     */
    private static final Util instance = new Util();
    private ArrayList<AppData> appData = new ArrayList<>();

    public static Util getInstance() {
        return instance;
    }

    /**
     * The list itself is kept, not a copy, and it must not be null because getCategory walks it.
     */
    public void setAppData(ArrayList<AppData> appData) {
        this.appData = appData;
    }

    public ArrayList<AppData> getCategoryOne() {
        return getCategory(1);
    }

    public ArrayList<AppData> getCategoryTwo() {
        return getCategory(2);
    }

    public ArrayList<AppData> getCategoryThree() {
        return getCategory(3);
    }

    public ArrayList<AppData> getCategoryFour() {
        return getCategory(4);
    }

    /**
     * A fresh list on each call, in the stored list's order.
     */
    private ArrayList<AppData> getCategory(int category) {
        ArrayList<AppData> apps = new ArrayList<>();
        for (AppData app : appData) {
            if (app.getCategory() == category) {
                apps.add(app);
            }
        }
        return apps;
    }

    public static void gotoPlayStore(Activity activity, String pakage) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pakage)));
        } catch (ActivityNotFoundException e) {
            // No store app: the store page opens in the browser.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pakage)));
        }
    }
}
