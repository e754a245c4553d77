/*
 * Stand-in for the Gson copy inside the app's network library (com.suny.libs), which no registry
 * serves: new TypeToken<X>(){}.getType() gives X, for Gson's fromJson.
 */
package com.suny.libs.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
