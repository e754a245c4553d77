/*
 * Builds the user's profile screen. On each resume or unhide it fetches user info through
 * MinePresenter, or falls back to a logged-out view, then fills in the avatar, nickname, VIP
 * level, growth value and balances and reloads the two game lists. onViewCreated finds the views
 * and wires clicks before initItem and initShareImg set up the tabbed pager and the two-page
 * banner, so those views exist before getUserInfo runs from onResume. mMineBean holds the last
 * bound user and is what showBalanceView reads. Clicks go through one onClick, which sends
 * logged-out users to login and otherwise opens pages, dialogs or support by view id.
 */
package com.pelvitec.sy.plugin.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.mine.coupon.MyCouponDialog;
import com.pelvitec.sy.plugin.mine.message.MyMessageDialog;
import com.pelvitec.sy.plugin.mine.order.GameOrderListDialog;
import com.pelvitec.sy.plugin.service.QiYuServer;
import com.pelvitec.sy.plugin.vip.UserVipDialog;
import com.pelvitec.sy.plugin.widget.banner.PluginBannerView;
import com.pelvitec.sy.plugin.widget.banner.holder.BannerHolderCreator;
import com.pelvitec.sy.plugin.widget.banner.holder.BannerViewHolder;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private TabLayout mineTabLayout;
    private ViewPager mineViewPager;
    private ImageView mine_mine_icon;
    private TextView mine_nike_name, mine_vip_level, mine_wallet_balance;
    private TextView mine_welfare_balance, mine_experience, mine_recharge_balance, mine_wallet_balance_Y;
    private TextView mine_seven_balance;
    private View iv_to_message_pot, mine_vip_bg;
    private ImageView mint_money_eye, mine_vip_icon, mine_zxk_vip_icon;
    private PluginBannerView mine_share_iv;
    /**
     * Last user stored by bindViewData; it is null while logged out or after a failed fetch, which
     * makes showBalanceView mask every amount.
     */
    private MineBean mMineBean;
    /**
     * loginTips makes getUserInfo open the login page at most once per fragment instance;
     * loadingGames is set to true after each list reload.
     */
    private boolean loadingGames, loginTips;
    private MyGameListView myGamesView;
    private CollectionListView collectionListView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept because bindViewData looks up both VIP groups through it on every bind.
        mView = view;
        mineTabLayout = mView.findViewById(R.id.mine_tabLayout);
        mineViewPager = mView.findViewById(R.id.mine_viewpager);
        mine_mine_icon = mView.findViewById(R.id.mine_mine_icon);
        mint_money_eye = mView.findViewById(R.id.mint_money_eye);
        mine_vip_icon = mView.findViewById(R.id.mine_vip_icon);
        mine_zxk_vip_icon = mView.findViewById(R.id.mine_zxk_vip_icon);
        mine_vip_bg = mView.findViewById(R.id.mine_vip_bg);
        mine_nike_name = mView.findViewById(R.id.mine_nike_name);
        mine_vip_level = mView.findViewById(R.id.mine_vip_level);
        mine_experience = mView.findViewById(R.id.mine_experience);
        mine_wallet_balance = mView.findViewById(R.id.mine_wallet_balance);
        mine_wallet_balance_Y = mView.findViewById(R.id.mine_wallet_balance_Y);
        mine_recharge_balance = mView.findViewById(R.id.mine_recharge_balance);
        mine_welfare_balance = mView.findViewById(R.id.mine_welfare_balance);
        mine_seven_balance = mView.findViewById(R.id.mine_seven_balance);
        mine_share_iv = mView.findViewById(R.id.mine_share_iv);
        iv_to_message_pot = mView.findViewById(R.id.iv_to_message_pot);
        // Each listener below routes to this fragment's onClick, which branches on the clicked
        // view's id.
        mView.findViewById(R.id.mine_to_pay).setOnClickListener(this);
        mView.findViewById(R.id.rl_mine_game_item).setOnClickListener(this);
        mint_money_eye.setOnClickListener(this);
        mView.findViewById(R.id.mine_wallet_balance).setOnClickListener(this);
        mView.findViewById(R.id.mine_wallet_balance_Y).setOnClickListener(this);
        mView.findViewById(R.id.mine_pay_item1).setOnClickListener(this);
        mView.findViewById(R.id.mine_pay_item2).setOnClickListener(this);
        mView.findViewById(R.id.mine_pay_item3).setOnClickListener(this);
        mView.findViewById(R.id.mine_gift_group).setOnClickListener(this);
        mView.findViewById(R.id.mine_order_group).setOnClickListener(this);
        mView.findViewById(R.id.mine_message_group).setOnClickListener(this);
        mView.findViewById(R.id.mine_setting_group).setOnClickListener(this);
        mView.findViewById(R.id.mine_server_group).setOnClickListener(this);
        mView.findViewById(R.id.mine_vip_group).setOnClickListener(this);
        // initItem needs the tab layout and pager found above, and initShareImg needs the banner
        // view.
        initItem();
        initShareImg();
    }

    /**
     * Pairs tab titles with list views by index, so tabList and list must keep the same order and
     * length; getPageTitle(i) returns tabList.get(i) for page i, and setupWithViewPager builds the
     * tabs from those titles.
     */
    private void initItem() {
        List<String> tabList = new ArrayList<>();
        tabList.add("我的游戏");
        tabList.add("我的收藏");
        myGamesView = new MyGameListView(mContext);
        collectionListView = new CollectionListView(mContext);
        List<View> list = new ArrayList<View>();
        list.add(myGamesView);
        list.add(collectionListView);
        SimplePageAdapter simplePageAdapter = new SimplePageAdapter(list) {
            @Override
            public CharSequence getPageTitle(int i) {
                return tabList.get(i);
            }
        };
        mineViewPager.setAdapter(simplePageAdapter);
        mineTabLayout.setupWithViewPager(mineViewPager);
        // Added after setupWithViewPager, so the tab already selected at that point gets no
        // onTabSelected call; initFirstTab bolds it by hand.
        mineTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    // Rebuilding from the plain trimmed text drops any earlier span, so a tab
                    // never carries both styles; the span runs from 0 to title.length(), e.g. 0 to
                    // 4 for a four-character title.
                    String title = tab.getText().toString().trim();
                    SpannableString styledTitle = new SpannableString(title);
                    styledTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(styledTitle);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    String title = tab.getText().toString().trim();
                    SpannableString styledTitle = new SpannableString(title);
                    styledTitle.setSpan(new StyleSpan(Typeface.NORMAL), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(styledTitle);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        initFirstTab();
    }

    /**
     * Expects the adapter to have produced at least one tab with text; tab 0 is the games list
     * page.
     */
    private void initFirstTab() {
        TabLayout.Tab tab = mineTabLayout.getTabAt(0);
        String title = tab.getText().toString().trim();
        SpannableString styledTitle = new SpannableString(title);
        styledTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(styledTitle);
    }

    /**
     * The banner pages are the drawable ids themselves, and BannerChildHolder.onBind compares the
     * bound id against these two to pick a destination, so a page added here also needs a branch
     * there.
     */
    private void initShareImg() {
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.img_mine_wx);
        list.add(R.mipmap.img_mine_share);
        mine_share_iv.setPages(list, new BannerHolderCreator<BannerChildHolder>() {
            @Override
            public BannerChildHolder createViewHolder() {
                return new BannerChildHolder();
            }
        });
        mine_share_iv.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so login or profile changes made in another screen show on
        // return.
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not trigger onResume, so it re-fetches here as well.
        if (!hidden) {
            getUserInfo();
        }
    }

    /**
     * Resets both lists to page 1 and reloads them. It runs after every bind, logged in or not, so
     * each refresh fetches the first page of both lists again.
     */
    private void lazyLoading() {
        if (myGamesView != null) {
            myGamesView.page = 1;
            collectionListView.page = 1;
            myGamesView.loadingGames();
        }
        if (collectionListView != null) {
            collectionListView.page = 1;
            collectionListView.loadingGames();
        }
        loadingGames = true;
    }

    private void getUserInfo() {
        // A network fetch needs both the global isLogin flag and a non-empty stored token;
        // otherwise the logged-out view is bound.
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);

        if (!Constants007.isLogin || TextUtils.isEmpty(token)) {
            bindViewData(null);
            lazyLoading();
            // loginTips is only ever set to true, so the login page opens automatically on the
            // first logged-out refresh only; later refreshes just show the logged-out view.
            if (!loginTips) {
                loginTips = true;
                LoginActivity007.toActivity(mContext);
            }
            return;
        }
        // Both outcomes bind and reload the lists, so a failed fetch shows the same screen as
        // being logged out.
        MinePresenter.getUserInfo(new HttpCallBack<MineBean>() {
            @Override
            public void onError(Exception e) {
                bindViewData(null);
                lazyLoading();
            }

            @Override
            public void onSuccess(MineBean mineBean) {
                // Stored before binding because bindViewData reads the red-dot state back from
                // preferences, not from the bean.
                SharedPreferencesUtils.getInstance().setMessagePt(mContext, mineBean.getMessage_num());
                bindViewData(mineBean);
                lazyLoading();
            }
        });
    }

    private void bindViewData(MineBean mineBean) {
        // Stored first because showBalanceView, called below, reads mMineBean rather than this
        // argument.
        mMineBean = mineBean;
        if (mineBean == null) {
            mView.findViewById(R.id.mine_vip_group).setVisibility(View.GONE);
            mView.findViewById(R.id.mine_vip_group_2).setVisibility(View.VISIBLE);
            mine_mine_icon.setImageResource(R.mipmap.mine_home_icon);
            mine_nike_name.setText("登录/注册");
            showBalanceView(false);
            iv_to_message_pot.setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.mine_vip_group).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.mine_vip_group_2).setVisibility(View.GONE);
            if (TextUtils.isEmpty(mineBean.getHead_img())) {
                mine_mine_icon.setImageResource(R.mipmap.mine_home_icon);
            } else {
                GlideUtil.roundCenterCropNormal(mineBean.getHead_img(), mine_mine_icon);
            }
            mine_nike_name.setText(mineBean.getNickname());
            // Amounts show only if the stored eye preference is true; otherwise they are masked.
            showBalanceView(SharedPreferencesUtils.getInstance().getShowBalance(mContext));
            // A stored unread count of zero hides the red dot, and any other value shows it.
            if (SharedPreferencesUtils.getInstance().getMessagePt(mContext) == 0) {
                iv_to_message_pot.setVisibility(View.GONE);
            } else {
                iv_to_message_pot.setVisibility(View.VISIBLE);
            }
        }
        // Called for both branches, since setVipView handles null itself.
        setVipView(mineBean);
    }

    /**
     * With a null bean it shows level 0 and growth 0 in grey. Otherwise level 0 gets the grey
     * no-VIP icon and background and any other level the open ones; e.g. level 3 with experience
     * "120" shows "LV 3" and a growth value of 120.
     */
    private void setVipView(MineBean mineBean) {
        if (mineBean == null) {
            mine_experience.setText("成长值：0");
            mine_vip_level.setText("LV 0");
            mine_vip_icon.setImageResource(R.mipmap.icon_vip_no_007);
            mine_vip_bg.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_gray_3);
            mine_zxk_vip_icon.setImageResource(R.mipmap.game_not_has_zxk_vip_ivon);
        } else {
            int level = mineBean.getLevel();
            String experience = mineBean.getExperience();
            if (level == 0) {
                mine_vip_icon.setImageResource(R.mipmap.icon_vip_no_007);
                mine_vip_bg.setBackgroundResource(R.drawable.hezi_cricle_80dp_bg_gray_3);
            } else {
                mine_vip_icon.setImageResource(R.mipmap.icon_vip_no_007_1);
                mine_vip_bg.setBackgroundResource(R.drawable.hezi_cricle_80dp_vip_open);
            }
            mine_vip_level.setText("LV " + level);
            mine_experience.setText("成长值：" + experience);
            int vipCardDay = 0;
            // The card day count arrives as a string. A null or non-numeric value leaves
            // vipCardDay at 0. For example, "3" shows the has-card icon, while "0", "" or "abc"
            // show the not-has icon.
            try {
                vipCardDay = Integer.parseInt(mineBean.getVip_card_day());
            } catch (Exception e) {
            }

            if (vipCardDay > 0) {
                mine_zxk_vip_icon.setImageResource(R.mipmap.game_has_zxk_vip_ivon);
            } else {
                mine_zxk_vip_icon.setImageResource(R.mipmap.game_not_has_zxk_vip_ivon);
            }
        }
    }

    /**
     * The four amounts come from mMineBean only when isShow is true and a user is bound, so a call
     * with true while logged out still masks. When hidden, the wallet amount is emptied and its
     * currency view carries the mask instead.
     */
    private void showBalanceView(boolean isShow) {
        if (isShow && mMineBean != null) {
            mine_wallet_balance.setText(mMineBean.getWallet_balance());
            mine_wallet_balance_Y.setText("¥");
            mine_recharge_balance.setText(mMineBean.getRecharge_balance());
            mine_welfare_balance.setText(mMineBean.getWelfare_balance());
            mine_seven_balance.setText(mMineBean.getSeven_balance());
        } else {
            mine_wallet_balance.setText("");
            mine_wallet_balance_Y.setText("¥ *****");
            mine_recharge_balance.setText("*****");
            mine_welfare_balance.setText("*****");
            mine_seven_balance.setText("*****");
        }
    }

    @Override
    public void onClick(View view) {
        // Every click first needs the global login flag; logged-out users are sent to login and no
        // other branch runs.
        if (!Constants007.isLogin) {
            LoginActivity007.toActivity(mContext);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.rl_mine_game_item) {
            SYPluginActivity.toActivity((Activity) mContext, FragmentType.USER_INFO);
        } else if (viewId == R.id.mine_nike_name) {
            // nickname click has no action
        } else if (viewId == R.id.mint_money_eye) {
            // Flips the stored preference and the eye icon together, then redraws from mMineBean,
            // so the choice also applies to later binds.
            if (SharedPreferencesUtils.getInstance().getShowBalance(mContext)) {
                mint_money_eye.setImageResource(R.mipmap.icon_eye_close_007);
                SharedPreferencesUtils.getInstance().setShowBalance(mContext, false);
                showBalanceView(false);
            } else {
                mint_money_eye.setImageResource(R.mipmap.icon_eye_007);
                SharedPreferencesUtils.getInstance().setShowBalance(mContext, true);
                showBalanceView(true);
            }
        } else if (viewId == R.id.mine_to_pay) {
            // Reads the locally cached user, not mMineBean, and with no cache the click does
            // nothing. age_status 2 opens balance top-up, 0 opens real-name verification, 3 shows
            // a toast refusing top-up for minors, and any other value does nothing.
            MineBean userInfo = MinePresenter.getUserInfoByLocal();
            if (userInfo == null) return;
            if (userInfo.getAge_status() == 2) {
                SYPluginActivity.toActivity((Activity) mContext, FragmentType.USER_PAY_Balance);
            } else if (userInfo.getAge_status() == 0) {
                SYPluginActivity.toActivity((Activity) mContext, FragmentType.USER_NameVerify);
            } else if (userInfo.getAge_status() == 3) {
                ToastUtil.makeText(mContext, "暂不支持未成年人充值");
            }
        } else if (viewId == R.id.mine_wallet_balance || viewId == R.id.mine_wallet_balance_Y) {
            // balance click has no action
        } else if (viewId == R.id.mine_pay_item1) {
            // The three pay items open the same detail list page and differ only in the secondType
            // extra: item1 passes 1, item2 passes 2 and item3 passes 3.
            Bundle bundle = new Bundle();
            bundle.putInt("secondType", 1);
            SYPluginActivity.toActivity(mContext, FragmentType.USER_PAY_DetailLists, bundle);
        } else if (viewId == R.id.mine_pay_item2) {
            Bundle bundle = new Bundle();
            bundle.putInt("secondType", 2);
            SYPluginActivity.toActivity(mContext, FragmentType.USER_PAY_DetailLists, bundle);
        } else if (viewId == R.id.mine_pay_item3) {
            Bundle bundle = new Bundle();
            bundle.putInt("secondType", 3);
            SYPluginActivity.toActivity(mContext, FragmentType.USER_PAY_DetailLists, bundle);
        } else if (viewId == R.id.mine_gift_group) {
            new MyCouponDialog(mContext).show();
        } else if (viewId == R.id.mine_order_group) {
            new GameOrderListDialog(mContext).show();
        } else if (viewId == R.id.mine_message_group) {
            new MyMessageDialog(mContext).show();
        } else if (viewId == R.id.mine_setting_group) {
            SYPluginActivity.toActivity(mContext, FragmentType.USER_SETTING, null);
        } else if (viewId == R.id.mine_server_group) {
            QiYuServer.openQiYuServer(mContext);
        } else if (viewId == R.id.mine_vip_group) {
            new UserVipDialog(mContext).show();//VIP
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_mine;
    }

    /**
     * Holder for the share banner, whose data is a drawable id. createView keeps the one ImageView
     * in banner_click, and onBind replaces its image and click listener on each bind.
     */
    static class BannerChildHolder implements BannerViewHolder<Integer> {
        private ImageView banner_click;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so inflate attaches nothing and applies no parent
            // layout params to the root.
            View view = LayoutInflater.from(context).inflate(R.layout.mine_image_pager_item, null);
            banner_click = view.findViewById(R.id.mine_pager_banner);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            banner_click.setImageResource(data);
            banner_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, not at bind time, so a page bound while logged out
                    // works once the user has logged in.
                    if (!Constants007.isLogin) {
                        LoginActivity007.toActivity(v.getContext());
                        return;
                    }
                    // Unboxes the captured id: img_mine_share opens the share page, img_mine_wx
                    // opens the WeChat bind page, and any other id does nothing.
                    int intValue = data;
                    if (intValue == R.mipmap.img_mine_share) {
                        SYPluginActivity.toActivity(v.getContext(), FragmentType.SHARE, null);
                    } else if (intValue == R.mipmap.img_mine_wx) {
                        SYPluginActivity.toActivity(v.getContext(), FragmentType.WECHAT_BIND, null);
                    }
                }
            });
        }
    }
}
