/*
 * Full-screen splash with three modes chosen by the photo type. SPLASH and ADVERT show one page,
 * and ADVERT adds a 3.3-second skip countdown; GUIDES pages through the picture list. Pages are
 * built only when the dialog is shown and privacy has been agreed; otherwise the dialog dismisses
 * itself and runs the continuation at once. The exit paths dismiss and then call SplashCall, which
 * resumes the caller's flow. Back is swallowed, so the user leaves only through the next button,
 * the countdown, or an advert tap.
 */
package com.pelvitec.sy.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.adapter.SimplePageAdapter;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.base.SplashBean;
import com.pelvitec.sy.plugin.game.GameDetailActivity;
import com.pelvitec.sy.plugin.widget.PagerImageView;
import com.pelvitec.sy.plugin.widget.ViewPagerIndicator;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JYhzSplashDialog extends HostBaseDialog {

    /**
     * May be null or empty; the single-page modes use only its first entry.
     */
    private List<SplashBean> picture;

    public JYhzSplashDialog(Context context, int photoType, List<SplashBean> picture, SplashCall splashCall) {
        super(context);
        IMAGE_TYPE = photoType;
        this.splashCall = splashCall;
        this.picture = picture;
    }

    /**
     * One of SPLASH, ADVERT or GUIDES; any other value shows one page with no countdown.
     */
    private int IMAGE_TYPE;

    public static final int SPLASH = 1;

    public static final int ADVERT = 2;

    public static final int GUIDES = 3;

    /**
     * The next button acts only when this is non-null, but the countdown's onFinish calls it
     * without a check.
     */
    private SplashCall splashCall;

    @Override
    public int getLayout() {
        return R.layout.dialog_splash_layout;
    }

    private ViewPager viewPager;
    private ViewPagerIndicator indicator;
    private View toNext;

    @Override
    public void initView(View view) {
        viewPager = findViewById(R.id.splash_viewpager);
        indicator = findViewById(R.id.rv_splash_indicator);
        toNext = findViewById(R.id.iv_just_to_next);
        mCountDownTextView = findViewById(R.id.tv_countdown);
        toNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashCall != null) {
                    dismiss();
                    splashCall.call();
                }
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Privacy is read at show time. With pictures and consent, the first picture is
                // shown. With consent but no pictures, an empty SplashBean is shown. Without
                // consent, the splash closes and the continuation runs.
                if (picture != null && picture.size() > 0 && SharedPreferencesUtils.getInstance().isAgreePrivacy(getContext())){
                    showPager(picture.get(0));
                }else if (SharedPreferencesUtils.getInstance().isAgreePrivacy(getContext())){
                    SplashBean bean = new SplashBean();
                    showPager(bean);
                }else {
                    dismiss();
                    if (splashCall != null) {
                        splashCall.call();
                    }
                }
            }
        });
    }

    private void showPager(SplashBean bean) {
        List<View> views = new ArrayList<>();
        // Hidden by default; only the GUIDES branch makes the next button visible.
        toNext.setVisibility(View.GONE);
        // GUIDES pages through the whole list, not just bean (bean alone when the list is null or
        // empty). The next button appears only on the last page, e.g. at position 2 with three
        // pictures; the first page gets no onPageSelected, so a single page shows it at once.
        if (IMAGE_TYPE == GUIDES) {
            indicator.setVisibility(View.VISIBLE);
            for (SplashBean splashBean : picture != null && picture.size() > 0 ? picture : Collections.singletonList(bean)) {
                views.add(new PagerImageView(mContext, splashBean));
            }
            if (views.size() == 1) {
                toNext.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.GONE);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position == views.size() - 1) {
                        toNext.setVisibility(View.VISIBLE);
                        indicator.setVisibility(View.GONE);
                    } else {
                        toNext.setVisibility(View.GONE);
                        indicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            indicator.setVisibility(View.GONE);
            PagerImageView mPagerImageView = new PagerImageView(mContext, bean);

            views.add(mPagerImageView);
            if (IMAGE_TYPE == ADVERT) {
                showCountDown(mPagerImageView, bean);
            }
        }
        // Both modes feed the same adapter, so SPLASH and ADVERT get a one-page pager.
        SimplePageAdapter pagerAdapter = new SimplePageAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setViewPager(viewPager, views.size());

    }

    private TextView mCountDownTextView;

    private void showCountDown(PagerImageView mPagerImageView, SplashBean bean) {
        // 3300 ms in total with a tick every 1000 ms. Ticks at about 3300, 2300 and 1300 ms left
        // show 3, 2 and 1 seconds, and then onFinish closes the splash.
        CountDownTimer timer = new CountDownTimer(3300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms left shows 2.
                long time = millisUntilFinished / 1000l;
                mCountDownTextView.setText(String.format("跳过%ss",time));
            }

            @Override
            public void onFinish() {
                dismiss();
                // Runs the continuation without a null check, so ADVERT mode needs a non-null
                // SplashCall.
                splashCall.call();
            }
        }.start();

        // adv_type 1 opens a game detail and 2 opens the url through a VIEW intent. Other types
        // ignore the tap. Cancelling and then calling onFinish closes the splash and runs the
        // continuation at once, and the timer no longer fires it.
        mPagerImageView.setOnClick(v -> {
            if (bean.getAdv_type() == 1) {
                timer.cancel();
                timer.onFinish();
                GameDetailActivity.toGameDetailActivity(getContext(), bean.getGame_id()+"");
            } else if (bean.getAdv_type() == 2) {
                timer.cancel();
                timer.onFinish();
                Uri uri = Uri.parse(bean.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });
        // Tapping the countdown skips straight to the continuation, in the same way as the advert
        // taps.
        mCountDownTextView.setOnClickListener(v->{
            timer.cancel();
            timer.onFinish();
        });
    }


    /**
     * Empty on purpose so back cannot close the splash and skip the continuation.
     */
    @Override
    public void onBackPressed() {

    }

    public interface SplashCall {
        void call();
    }
}
