package com.cyrovel.videoplayer.apps;

import android.app.Activity;

import java.util.ArrayList;

public class Util {

    public static String BASE_URL = "http://localhost:8080/";

    private static final Util instance = new Util();
    private ArrayList<AppData> appData = new ArrayList<>();

    public static Util getInstance() {
        return instance;
    }

    public void setAppData(ArrayList<AppData> appData) {
        this.appData = appData;
    }

    public ArrayList<AppData> getCategoryOne() {
        return new ArrayList<>();
    }

    public ArrayList<AppData> getCategoryTwo() {
        return new ArrayList<>();
    }

    public ArrayList<AppData> getCategoryThree() {
        return new ArrayList<>();
    }

    public ArrayList<AppData> getCategoryFour() {
        return new ArrayList<>();
    }

    public static void gotoPlayStore(Activity activity, String pakage) {
    }
}
