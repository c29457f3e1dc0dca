/*
 * Stand-in for Fast Android Networking's ANRequest (com.amitshekhar.android:android-networking,
 * not served here): an empty-bodied HTTP POST made with HttpURLConnection on a background thread
 * (requests run one after another), its answer parsed as a JSONArray and handed to the listener on
 * the main thread, or an ANError when the connection fails, the status is not 2xx or the body is
 * not a JSON array. Tag and priority are taken and not used: nothing cancels or reorders requests.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final String url;

    ANRequest(String url) {
        this.url = url;
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONArray answer = post();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(answer);
                        }
                    });
                } catch (final ANError error) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        });
    }

    private JSONArray post() throws ANError {
        String body;
        int code;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            code = connection.getResponseCode();
            InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : read(in);
            connection.disconnect();
        } catch (IOException e) {
            throw new ANError("connection to " + url + " failed", e);
        }
        if (code / 100 != 2) {
            throw new ANError("HTTP " + code + " from " + url + ": " + body, null);
        }
        try {
            return new JSONArray(body);
        } catch (JSONException e) {
            throw new ANError("answer of " + url + " is not a JSON array", e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }

    public static class PostRequestBuilder {
        private final String url;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }
}
