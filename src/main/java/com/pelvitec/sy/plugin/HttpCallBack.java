/*
 * Callback that receives either the result of type T or the exception that ended a request.
 */
package com.pelvitec.sy.plugin;

public interface HttpCallBack<T> {
    void onSuccess(T result);

    void onError(Exception exception);

}
