/*
 * Stand-in for the app's network library (com.suny.libs), which no registry serves: the error for
 * a reply whose code is not 0. Its message is the server's msg.
 */
package com.suny.libs.net.exception;

public class ResultException extends Exception {

    public ResultException(int code, String msg) {
        super(msg);
    }
}
