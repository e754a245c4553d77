/*
 * Stand-in for the app's network library (com.suny.libs), which no registry serves: a GET whose
 * params go into the query.
 */
package com.suny.libs.net.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request request() {
        HttpUrl.Builder query = httpUrl().newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return requestBuilder(query.build()).get().build();
    }
}
