/*
 * Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking, not served
 * here): POST requests whose JSON array answer comes back on the main thread (see ANRequest).
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static void initialize(Context context) {
        // Nothing to set up: each request opens its own connection.
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
