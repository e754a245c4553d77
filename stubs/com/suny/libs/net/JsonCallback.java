/*
 * Stand-in for the app's network library (com.suny.libs), which no registry serves: the callback
 * of a request. The reply is {code, msg, data}: code 0 gives onResponse(data read as T), any other
 * code gives onError(ResultException(code, msg)), and a failed request or an unreadable reply
 * gives onError(e). Both are posted to the main thread, never run inline.
 *
 * T is the type argument that the caller's subclass gives (new JsonCallback007<List<X>>(){...});
 * a raw subclass gets Object: the data as Gson's plain tree (maps, lists, strings, doubles).
 * A String T gets the text of data: a JSON string's value, or the JSON of anything else.
 */
package com.suny.libs.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.suny.libs.net.exception.ResultException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public abstract class JsonCallback<T> {

    private static final Gson GSON = new Gson();

    public abstract void onResponse(T response);

    public abstract void onError(Exception e);

    /** Reads a reply body, on the calling thread, and posts the result to the main thread. */
    void deliver(String body) {
        T data;
        try {
            JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
            int code = reply.get("code").getAsInt();
            if (code != 0) {
                JsonElement msg = reply.get("msg");
                deliverError(new ResultException(code,
                        msg == null || msg.isJsonNull() ? null : msg.getAsString()));
                return;
            }
            data = read(reply.get("data"));
        } catch (RuntimeException e) {
            deliverError(e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> onResponse(data));
    }

    void deliverError(Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> onError(e));
    }

    @SuppressWarnings("unchecked")
    private T read(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        Type type = dataType();
        if (type == String.class) {
            boolean text = data.isJsonPrimitive() && data.getAsJsonPrimitive().isString();
            return (T) (text ? data.getAsString() : data.toString());
        }
        return GSON.fromJson(data, type);
    }

    /**
     * Walks from the runtime class up to JsonCallback, binding each superclass's type variables
     * to the arguments its subclass gives, and returns what JsonCallback's T is bound to.
     */
    private Type dataType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> type = getClass();
        while (type != JsonCallback.class) {
            Type superType = type.getGenericSuperclass();
            type = type.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] variables = type.getTypeParameters();
                for (int i = 0; i < variables.length; i++) {
                    Type argument = arguments[i];
                    bound.put(variables[i], bound.getOrDefault(argument, argument));
                }
            }
        }
        Type data = bound.get(JsonCallback.class.getTypeParameters()[0]);
        return data == null || data instanceof TypeVariable ? Object.class : data;
    }
}
