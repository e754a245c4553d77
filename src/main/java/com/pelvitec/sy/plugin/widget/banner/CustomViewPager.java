/*
 * A ViewPager that lets pages draw into its padding, turns off edge glow, and orders child drawing
 * by distance from its own center, so the page closest to the center is drawn last and appears on
 * top.
 */
package com.pelvitec.sy.plugin.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setClipToPadding(false);
        //取消滑动边缘效果
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // The distance table is rebuilt at the start of each drawing pass, or when its size no
        // longer matches the child count.
        if (drawingPosition == 0 || childIndex.size() != childCount) {
            childCenterXAbs.clear();
            childIndex.clear();
            int viewCenterX = getViewCenterX(CustomViewPager.this);
            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                //获取child中心点距离屏幕左边的距离
                int childCenterX = getViewCenterX(v);
                //计算每个item中心点与ViewPager中心点绝对值的差值
                int distance = Math.abs(viewCenterX - childCenterX);
                if (childIndex.get(distance) != null) {//重复了
                    // Equal distances would overwrite one another in the SparseArray, so a
                    // duplicate is bumped by one.
                    distance = distance + 1;
                }
                childCenterXAbs.add(distance);
                childIndex.append(distance, i);
            }
            Collections.sort(childCenterXAbs);
        }
        //getChildDrawingOrder是从0开始计算，childCount-1
        int index = childCount - 1 - drawingPosition;
        return childIndex.get(childCenterXAbs.get(index));
    }
    private ArrayList<Integer> childCenterXAbs = new ArrayList<>();
    private SparseArray<Integer> childIndex = new SparseArray<>();

    private int getViewCenterX(View view) {
        int loc[] = new int[2];
        view.getLocationOnScreen(loc);
        //view中点 距离屏幕左边的距离
        return loc[0] + view.getWidth() / 2;
    }
}
