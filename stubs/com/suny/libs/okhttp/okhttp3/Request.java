/*
 * Stand-in for the OkHttp 3 copy inside the app's network library (com.suny.libs), which no
 * registry serves: a thin wrapper that hands on to the real okhttp3 class.
 */
package com.suny.libs.okhttp.okhttp3;

import com.suny.libs.net.OkHttpInit;

/** The URL goes through the host setting (OkHttpInit.resolve), as the request builders' do. */
public final class Request {

    final okhttp3.Request real;

    private Request(okhttp3.Request real) {
        this.real = real;
    }

    public static final class Builder {

        private final okhttp3.Request.Builder real = new okhttp3.Request.Builder();

        public Builder url(String url) {
            real.url(OkHttpInit.resolve(url));
            return this;
        }

        public Builder post(RequestBody body) {
            real.post(body.real);
            return this;
        }

        public Request build() {
            return new Request(real.build());
        }
    }
}
