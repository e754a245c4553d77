package com.pelvitec.sy.plugin.bean;

/**
 * The server's reply envelope: code 0 is success, data is the payload.
 */
public class Response007<T> {
    int code;
    T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
