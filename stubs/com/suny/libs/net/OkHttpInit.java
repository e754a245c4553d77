/*
 * Stand-in for the app's network library (com.suny.libs), which no registry serves: it sets up
 * the one OkHttp 3 client that the request builders use.
 */
package com.suny.libs.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpInit {

    private static OkHttpClient client;

    public static void initOkhttp3() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static OkHttpClient client() {
        initOkhttp3();
        return client;
    }
}
