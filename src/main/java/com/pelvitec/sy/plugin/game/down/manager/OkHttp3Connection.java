/*
 * Adapts OkHttp to FileDownloader's connection interface. The constructor starts a request builder
 * for the URL, and addHeader and setRequestMethod add to it. execute builds the request once and
 * runs it synchronously on the calling thread. The response code, headers and body are read from
 * the stored response, so execute must run first. ending closes the body and drops both request
 * and response.
 */
package com.pelvitec.sy.plugin.game.down.manager;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * FileDownloader's connection over OkHttp: one request to one URL, executed once.
 */
public class OkHttp3Connection implements FileDownloadConnection {
    private final OkHttpClient mClient;
    /**
     * Collects the headers and method until the first build; anything added after
     * getRequestHeaderFields or execute has built mRequest is not seen by that request.
     */
    private final Request.Builder mRequestBuilder;
    private Request mRequest;
    private Response mResponse;

    OkHttp3Connection(String url, OkHttpClient client) {
        mClient = client;
        mRequestBuilder = new Request.Builder().url(url);
    }

    public static OkHttpClient.Builder createOkHttp() {
        return new OkHttpClient.Builder();
    }

    @Override
    public void addHeader(String name, String value) {
        mRequestBuilder.addHeader(name, value);
    }

    /**
     * Returns false, so FileDownloader adds the resume headers (If-Match, Range) itself.
     */
    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // A read before execute fails with an IOException rather than a NullPointerException.
        if (mResponse == null || mResponse.body() == null) {
            throw new IOException("No response body: execute() has not run");
        }
        return mResponse.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        // Builds the request and keeps it, so a later execute sends the same headers this reports.
        if (mRequest == null) {
            mRequest = mRequestBuilder.build();
        }
        return mRequest.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        // Returns null, not an empty map, before execute and after ending.
        return mResponse == null ? null : mResponse.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return mResponse == null ? null : mResponse.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // A null body suits bodyless methods such as GET and HEAD; OkHttp's builder rejects a null
        // body for methods that require one, such as POST. The method returns true in every case
        // that gets past that call.
        mRequestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        if (mRequest == null) {
            mRequest = mRequestBuilder.build();
        }
        // Blocks until the response headers arrive; on a network failure it throws IOException and
        // mResponse keeps its previous value.
        mResponse = mClient.newCall(mRequest).execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (mResponse == null) {
            throw new IOException("No response: execute() has not run");
        }
        return mResponse.code();
    }

    @Override
    public void ending() {
        // Closing the body lets OkHttp reuse the connection. With both fields cleared, a further
        // execute builds the request again from the builder.
        if (mResponse != null && mResponse.body() != null) {
            mResponse.body().close();
        }
        mRequest = null;
        mResponse = null;
    }

    /**
     * Makes a connection per URL, all sharing one client built from the given builder.
     */
    public static class Creator implements FileDownloadHelper.ConnectionCreator {
        /**
         * Built once per creator and shared by each connection it makes, so they share one
         * connection pool and dispatcher.
         */
        private final OkHttpClient mClient;

        public Creator(OkHttpClient.Builder builder) {
            mClient = builder.build();
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            return new OkHttp3Connection(url, mClient);
        }
    }
}
