/*
 * Places RecyclerView items left to right from the left padding, measuring each child with its
 * margins and starting a new row when the next child would pass the right padding.
 * onLayoutChildren builds every row in one pass and records the total content height.
 * scrollVerticallyBy clamps against that height, so scrolling stops at the last row. The setters
 * store their value and ask for a fresh layout.
 */
package com.pelvitec.sy.framework.flexbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out in rows from the start edge and, with {@link FlexWrap#WRAP}, starts a new row
 * when the next item no longer fits the width. Rows follow the {@link FlexDirection#ROW} direction
 * and start-aligned justification that the callers set. Every item is laid out (the lists are short
 * tags); the rows scroll vertically when they are taller than the view.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int mFlexDirection = FlexDirection.ROW;
    private int mFlexWrap = FlexWrap.WRAP;
    private int mJustifyContent = 0;
    /**
     * Height of all rows without padding, recomputed on each layout pass.
     */
    private int mContentHeight;
    /**
     * Pixels scrolled from the top; kept between 0 and maxVerticalOffset.
     */
    private int mVerticalOffset;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(@FlexDirection int flexDirection) {
        mFlexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(@FlexWrap int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        mJustifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching first lets the pass re-add every item from position 0 without duplicates.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // A new row starts only when the row already holds an item (x > left) and this item
            // would pass the right edge, so an item wider than the view gets a row to itself and
            // overflows. Example: left 0, right 300, items 120 wide: the third needs 240 + 120 =
            // 360 > 300, so it moves to x 0, one row height lower.
            if (mFlexWrap != FlexWrap.NOWRAP && x > left && x + width > right) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + width, y + height);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        // y is the top of the last row, so adding that row's height gives the bottom; subtracting
        // the top padding leaves the content height.
        mContentHeight = y + rowHeight - getPaddingTop();
        // Clamps an offset kept from before when the content has shrunk, then shifts the children
        // up to match it.
        mVerticalOffset = Math.min(mVerticalOffset, maxVerticalOffset());
        offsetChildrenVertical(-mVerticalOffset);
    }

    private int maxVerticalOffset() {
        // Content height minus the inner view height, never below zero: content 500 in an inner
        // height of 300 gives 200, and content shorter than the view gives 0, so it cannot scroll.
        return Math.max(0, mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keeps the offset within 0 and the maximum. With offset 150 and max 200, dy 80 scrolls 50
        // and dy -200 scrolls -150. The returned amount is what RecyclerView treats as consumed.
        int scrolled = Math.max(-mVerticalOffset, Math.min(dy, maxVerticalOffset() - mVerticalOffset));
        mVerticalOffset += scrolled;
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }
}
