/*
 * Stand-in for the OkHttp 3 copy inside the app's network library (com.suny.libs), which no
 * registry serves: a thin wrapper that hands on to the real okhttp3 class.
 */
package com.suny.libs.okhttp.okhttp3;

public final class OkHttpClient {

    private final okhttp3.OkHttpClient real = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(real.newCall(request.real));
    }
}
