/*
 * Stand-in for the app's network library (com.suny.libs), which no registry serves: the entry
 * point to the GET and form POST builders.
 */
package com.suny.libs.net;

import com.suny.libs.net.builder.GetBuilder;
import com.suny.libs.net.builder.PostFormBuilder;

public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
