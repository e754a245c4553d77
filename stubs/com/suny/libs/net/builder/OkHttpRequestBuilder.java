/*
 * Stand-in for the app's network library (com.suny.libs), which no registry serves: what the GET
 * and form POST builders share. Each setter returns the concrete builder, so chains keep its type.
 */
package com.suny.libs.net.builder;

import com.suny.libs.net.OkHttpInit;
import com.suny.libs.net.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {

    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public B url(String url) {
        this.url = url;
        return self();
    }

    /** May be null: no headers. */
    public B headers(Map<String, String> headers) {
        this.headers = headers;
        return self();
    }

    /** May be null: no params. */
    public B params(Map<String, String> params) {
        this.params = params;
        return self();
    }

    /** The request is made when the call is executed, so a bad URL reaches the callback. */
    public RequestCall build() {
        return new RequestCall(this::request);
    }

    protected abstract Request request();

    /** The URL after the host setting (OkHttpInit.resolve); a bad URL throws. */
    protected HttpUrl httpUrl() {
        return HttpUrl.get(OkHttpInit.resolve(url));
    }

    protected Request.Builder requestBuilder(HttpUrl httpUrl) {
        Request.Builder builder = new Request.Builder().url(httpUrl);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }
}
