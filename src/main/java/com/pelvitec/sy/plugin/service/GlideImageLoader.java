package com.pelvitec.sy.plugin.service;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Loads the customer-service screens' pictures with Glide.
 */
public class GlideImageLoader implements UnicornImageLoader {
    private final Context context;

    /**
     * Keeps the application context, so the loader outlives the activity that made it.
     */
    public GlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, ImageView into) {
        Glide.with(context).load(uri).into(into);
    }
}
