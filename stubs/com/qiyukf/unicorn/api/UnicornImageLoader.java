/*
 * Stand-in for the QiYu (Unicorn) customer-service SDK, which no registry serves: the image
 * loader that the app hands to Unicorn.init.
 */
package com.qiyukf.unicorn.api;

import android.widget.ImageView;

public interface UnicornImageLoader {

    void loadImage(String uri, ImageView into);
}
