/*
 * Stand-in for the Gson copy inside the app's network library (com.suny.libs), which no registry
 * serves: a thin wrapper that hands on to the real com.google.gson.Gson.
 */
package com.suny.libs.gson;

import java.lang.reflect.Type;

public class Gson {

    private final com.google.gson.Gson real = new com.google.gson.Gson();

    public <T> T fromJson(String json, Type typeOfT) {
        return real.fromJson(json, typeOfT);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return real.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return real.toJson(src);
    }
}
