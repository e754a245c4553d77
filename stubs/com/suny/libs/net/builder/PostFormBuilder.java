/*
 * Stand-in for the app's network library (com.suny.libs), which no registry serves: a POST whose
 * params go in an application/x-www-form-urlencoded body. A null value is sent empty.
 */
package com.suny.libs.net.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    protected Request request() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return requestBuilder(httpUrl()).post(form.build()).build();
    }
}
