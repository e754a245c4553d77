/*
 * Stand-in for the OkHttp 3 copy inside the app's network library (com.suny.libs), which no
 * registry serves: a thin wrapper that hands on to the library's one real okhttp3 client.
 */
package com.suny.libs.okhttp.okhttp3;

import com.suny.libs.net.OkHttpInit;

public final class OkHttpClient {

    private final okhttp3.OkHttpClient real = OkHttpInit.client();

    public Call newCall(Request request) {
        return new Call(real.newCall(request.real));
    }
}
