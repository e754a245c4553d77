/*
 * Stand-in for the app's network library (com.suny.libs), which no registry serves: it sets up
 * the one OkHttp 3 client that the request builders use, and reads the setting that points the
 * app's fixed server address at another host.
 */
package com.suny.libs.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpInit {

    /** The server address that the app's code names. */
    private static final String APP_HOST = "https://app.host.example/";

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

    /**
     * When the system property app.host.url is set (e.g. "http://127.0.0.1:4567/"), a URL on the
     * app's fixed server goes to that base instead, with the same path and query. Any other URL,
     * or any URL when the property is unset, stays as it is.
     */
    public static String resolve(String url) {
        String base = System.getProperty("app.host.url");
        if (base == null || base.isEmpty() || url == null || !url.startsWith(APP_HOST)) {
            return url;
        }
        return (base.endsWith("/") ? base : base + "/") + url.substring(APP_HOST.length());
    }
}
