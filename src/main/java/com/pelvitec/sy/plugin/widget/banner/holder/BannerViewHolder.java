package com.pelvitec.sy.plugin.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds a page view, then binds data of type T to it for a given position.
 */
public interface BannerViewHolder<T> {

    /**
     * 与CreateViewHolder差不多 但是对外暴露了内容view，返回一个view对象
     * @param context
     * @return
     */
    public View createView(Context context);

    /**
     * 绑定数据
     * @param context
     * @param position
     * @param data
     */
    public void onBind(Context context, int position, T data);


}
