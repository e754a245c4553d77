/*
 * Pager adapter over a fixed list of views, where each page's key object is the view itself. Pages
 * are added to and removed from the container on demand.
 */
package com.pelvitec.sy.plugin.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SimplePageAdapter extends PagerAdapter {

    private List<View> list;

    public SimplePageAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read without a check.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view that already has a parent makes addView throw, so each view in the list must be
        // unattached when its page is created.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    public List<View> getListView() {
        return list;
    }

}
