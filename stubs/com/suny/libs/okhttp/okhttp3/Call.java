/*
 * Stand-in for the OkHttp 3 copy inside the app's network library (com.suny.libs), which no
 * registry serves: a thin wrapper that hands on to the real okhttp3 class.
 */
package com.suny.libs.okhttp.okhttp3;

import java.io.IOException;

/** The callback runs on OkHttp's own thread. */
public final class Call {

    private final okhttp3.Call real;

    Call(okhttp3.Call real) {
        this.real = real;
    }

    public void enqueue(Callback callback) {
        real.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, new Response(response));
            }
        });
    }
}
