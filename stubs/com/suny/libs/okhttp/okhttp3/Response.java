/*
 * Stand-in for the OkHttp 3 copy inside the app's network library (com.suny.libs), which no
 * registry serves: a thin wrapper that hands on to the real okhttp3 class.
 */
package com.suny.libs.okhttp.okhttp3;

import okhttp3.ResponseBody;

public final class Response {

    private final okhttp3.Response real;

    Response(okhttp3.Response real) {
        this.real = real;
    }

    /** The real body: its string() reads and closes it. */
    public ResponseBody body() {
        return real.body();
    }
}
