package com.androidnetworking.common;

import com.androidnetworking.interfaces.JSONArrayRequestListener;

public class ANRequest {
    private final String url;

    ANRequest(String url) {
        this.url = url;
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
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
