package com.pelvitec.sy.plugin.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvitec.sy.plugin.widget.banner.holder.BannerHolderCreator;
import com.pelvitec.sy.plugin.widget.banner.holder.BannerViewHolder;
import com.pelvitec.sy.plugin.widget.banner.transformer.ScaleYTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages in a CustomViewPager. Each page is made by a holder from the creator and bound
 * with its index in the list. A looping banner (the default, with two or more pages) pages through
 * a large count that maps back to the list by modulo; start() turns to the next page every few
 * seconds until pause().
 */
public class PluginBannerView<T> extends FrameLayout {
    private static final long TURN_DELAY = 3000;
    private static final int LOOP_ROUNDS = 1000;
    private final CustomViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<T> mData = new ArrayList<>();
    private BannerHolderCreator<? extends BannerViewHolder<T>> mCreator;
    private boolean mCanLoop = true;

    public PluginBannerView(Context context) {
        this(context, null);
    }

    public PluginBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new CustomViewPager(context);
        mViewPager.setPageTransformer(false, new ScaleYTransformer());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes effect at the next setPages.
     */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setPages(List<T> data, BannerHolderCreator<? extends BannerViewHolder<T>> creator) {
        mData = data == null ? new ArrayList<T>() : data;
        mCreator = creator;
        mViewPager.setAdapter(new BannerAdapter());
        if (isLooping()) {
            // The middle of the count, rounded down to the first page, leaves room to turn both ways.
            int middle = mData.size() * LOOP_ROUNDS / 2;
            mViewPager.setCurrentItem(middle - middle % mData.size(), false);
        }
    }

    private boolean isLooping() {
        return mCanLoop && mData.size() > 1;
    }

    public void start() {
        pause();
        if (mData.size() > 1) {
            mHandler.postDelayed(mTurn, TURN_DELAY);
        }
    }

    public void pause() {
        mHandler.removeCallbacks(mTurn);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Turns to the next page; a banner that does not loop goes back to the first page after the last.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int count = mViewPager.getAdapter().getCount();
            int next = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(next % count, next < count);
            mHandler.postDelayed(this, TURN_DELAY);
        }
    };

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? mData.size() * LOOP_ROUNDS : mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % mData.size();
            BannerViewHolder<T> holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), index, mData.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
