/*
 * Wraps the banner list of FindGameBean entries. The setter stores the given list itself, not a
 * copy, so later changes to that list show here.
 */
package com.pelvitec.sy.plugin.bean.home;

import com.pelvitec.sy.plugin.bean.FindGameBean;

import java.util.List;

public class Banner {
    List<FindGameBean> banners;

    public List<FindGameBean> getBanners() {
        return banners;
    }

    public void setBanners(List<FindGameBean> banners) {
        this.banners = banners;
    }
}
