/*
 * Stand-in for the app's network library (com.suny.libs), which no registry serves: a built
 * request, sent asynchronously on OkHttpInit's client; the reply goes to a JsonCallback.
 */
package com.suny.libs.net;

import java.io.IOException;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {

    private final Supplier<Request> request;

    public RequestCall(Supplier<Request> request) {
        this.request = request;
    }

    public void execute(JsonCallback<?> callback) {
        Request okRequest;
        try {
            okRequest = request.get();
        } catch (RuntimeException e) {
            callback.deliverError(e);
            return;
        }
        OkHttpInit.client().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.deliverError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.deliverError(new IOException("HTTP " + response.code()));
                    } else {
                        callback.deliver(body.string());
                    }
                } catch (IOException e) {
                    callback.deliverError(e);
                }
            }
        });
    }
}
