/*
 * Pages a ViewPager through a fixed list of prebuilt views, using each view itself as the page
 * key.
 */
package com.pelvitec.sy.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 简单的ViewPager适配器
 */
public class SimplePageAdapter extends PagerAdapter {

    /**
     * Kept by reference and returned by getListView, so edits made through either change what the
     * pager shows once it is notified.
     */
    private List<View> list;

    public SimplePageAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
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
