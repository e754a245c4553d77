/*
 * Declares a factory whose createViewHolder returns a view holder of type VH.
 */
package com.pelvitec.sy.plugin.widget.banner.holder;

public interface BannerHolderCreator<VH extends BannerViewHolder> {

    /**
     * create a viewholder
     */
    VH createViewHolder();
}
