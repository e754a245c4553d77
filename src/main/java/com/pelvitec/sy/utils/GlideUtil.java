package com.pelvitec.sy.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads a picture from its url into an ImageView with Glide, cropped to fill the view, with
 * rounded corners.
 */
public class GlideUtil {
    private static final int CORNER_DP = 8;

    /**
     * A still picture: only the first frame of a GIF.
     */
    public static void roundCenterCropNormal(String url, ImageView imageView) {
        into(Glide.with(imageView).asBitmap().load(url), imageView);
    }

    /**
     * A GIF keeps playing; other pictures show as they are.
     */
    public static void roundCenterCropGif(String url, ImageView imageView) {
        into(Glide.with(imageView).load(url), imageView);
    }

    /**
     * Any picture as a drawable, GIFs animated.
     */
    public static void roundCenterCropDraw(String url, ImageView imageView) {
        into(Glide.with(imageView).asDrawable().load(url), imageView);
    }

    private static void into(RequestBuilder<?> request, ImageView imageView) {
        int radius = (int) (CORNER_DP * imageView.getResources().getDisplayMetrics().density);
        request.transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }
}
