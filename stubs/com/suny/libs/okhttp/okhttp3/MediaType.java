/*
 * Stand-in for the OkHttp 3 copy inside the app's network library (com.suny.libs), which no
 * registry serves: a thin wrapper that hands on to the real okhttp3 class.
 */
package com.suny.libs.okhttp.okhttp3;

public final class MediaType {

    final okhttp3.MediaType real;

    private MediaType(okhttp3.MediaType real) {
        this.real = real;
    }

    /** Null when the text is not a media type. */
    public static MediaType parse(String string) {
        okhttp3.MediaType real = okhttp3.MediaType.parse(string);
        return real == null ? null : new MediaType(real);
    }
}
