/*
 * Shows the detail screen for one game. It reads a game id from the launching intent, fetches the
 * game's details through GameDetailPresenter, and fills the screen from the result: header,
 * discounts, same-name list, server/coupon/gift row, media strip, tabs and the bottom
 * play/download buttons. The fetched GameDetail is kept in mGameDetail, and the same-name list,
 * bottom buttons and download events read that field, so it must be assigned before they run.
 * Download progress and lifecycle events arrive over EventBus, and the screen is subscribed only
 * between onResume and onPause. Collecting, playing and downloading first check the login flag and
 * open the login screen when it is false.
 */
package com.pelvitec.sy.plugin.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.flexbox.FlexDirection;
import com.pelvitec.sy.framework.flexbox.FlexWrap;
import com.pelvitec.sy.framework.flexbox.FlexboxLayoutManager;
import com.pelvitec.sy.h5game.H5GameActivity;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.JYBaseActivity;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.game.bean.FiveFigure;
import com.pelvitec.sy.plugin.game.bean.GameDetail;
import com.pelvitec.sy.plugin.game.down.DownApkListView;
import com.pelvitec.sy.plugin.game.down.DownGameDialog;
import com.pelvitec.sy.plugin.game.down.GameDownUtil;
import com.pelvitec.sy.plugin.game.down.manager.ApkTaskManager;
import com.pelvitec.sy.plugin.game.down.manager.DownTask;
import com.pelvitec.sy.plugin.game.down.manager.DownTaskProgress;
import com.pelvitec.sy.plugin.game.tab.DetailGameChildView;
import com.pelvitec.sy.plugin.game.tab.GameCouponDialog;
import com.pelvitec.sy.plugin.game.tab.GameGiftDialog;
import com.pelvitec.sy.plugin.game.tab.HuoDongGameChildView;
import com.pelvitec.sy.plugin.game.tab.OpenGameDialog;
import com.pelvitec.sy.plugin.game.tab.VipGameChildView;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.mine.NameVerifyDialog;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.service.QiYuServer;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDetailActivity extends JYBaseActivity {
    private ImageView item_game_icon;
    private Context mContext;
    private TextView item_game_name, item_game_type_name;
    private TextView item_game_other_content;
    private TextView tv_game_discount;
    private RecyclerView tv_game_same_name;
    //View组
    private View discount_same_ly;
    private TextView first_discount_tv;
    private TextView next_discount_tv;
    private View tv_game_same_group;
    private RecyclerView recyclerView;
    private TextView collectionTv;
    private ImageView collectionIcon;
    private ProgressBar game_detail_progress_bar;
    private TextView tv_game_detail_play, tv_game_detail_down;
    private View tv_game_detail_down_rl;
    private View item_game_same_space;
    private TextView same_name_extend;
    private ImageView same_name_extend_iv;
    private View same_name_group;
    private GameFigureAdapter adapter;
    private SameGameAdapter sameGameAdapter;
    /**
     * Details from the last successful load. Null until the request returns; the download event
     * handler and setBottomView return early while it is null.
     */
    private GameDetail mGameDetail;

    /**
     * Id taken from the "gameId" extra, as a string. Every presenter call and dialog on this
     * screen is keyed by it.
     */
    String gameId;
    String gameIcon;

    /**
     * game_id 游戏id
     *
     * @param context
     * @param game_id
     */
    public static void toGameDetailActivity(Context context, int game_id) {
        // Converts the numeric id to its decimal string, so 42 becomes "42" and both overloads put
        // the same kind of extra.
        toGameDetailActivity(context, String.valueOf(game_id));
    }

    public static void toGameDetailActivity(Context context, String game_id) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        // This key must match the one read in onCreate, otherwise the new screen finds no id and
        // closes at once.
        intent.putExtra("gameId", game_id);
        context.startActivity(intent);
    }

    /**
     * Only replaces the field and triggers no reload; a later loadingData call is what uses the
     * new value.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_detail_activity);
        mContext = this;
        gameId = getIntent().getStringExtra("gameId");
        // With no id nothing can be requested, so the screen closes before any view is bound or
        // any data is loaded.
        if (TextUtils.isEmpty(gameId)) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because onPause normally has already unregistered this subscriber by the time
        // the screen is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Binds every view field before calling loadingData, because the asynchronous response writes
     * into these fields.
     */
    public void initView() {

        findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        item_game_icon = findViewById(R.id.item_game_icon);
        item_game_name = findViewById(R.id.item_game_name);
        item_game_type_name = findViewById(R.id.item_game_type_name);
        item_game_other_content = findViewById(R.id.item_game_other_content);
        tv_game_discount = findViewById(R.id.tv_game_discount);
        tv_game_same_name = findViewById(R.id.tv_game_same_name);
        tv_game_same_group = findViewById(R.id.tv_game_same_group);
        recyclerView = findViewById(R.id.game_video_pic_group);
        collectionIcon = findViewById(R.id.tv_game_collection_icon);
        collectionTv = findViewById(R.id.tv_game_collection);
        discount_same_ly = findViewById(R.id.discount_same_ly);
        first_discount_tv = findViewById(R.id.first_discount_tv);
        next_discount_tv = findViewById(R.id.next_discount_tv);
        findViewById(R.id.tv_game_collection_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionGame();
            }
        });

        findViewById(R.id.iv_to_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QiYuServer.openQiYuServer(mContext);
            }
        });
        game_detail_progress_bar = findViewById(R.id.game_detail_progress_bar);
        tv_game_detail_play = findViewById(R.id.tv_game_detail_play);
        tv_game_detail_down = findViewById(R.id.tv_game_detail_down);
        tv_game_detail_down_rl = findViewById(R.id.tv_game_detail_down_rl);
        item_game_same_space = findViewById(R.id.item_game_same_space);
        same_name_extend = findViewById(R.id.same_name_extend);
        same_name_group = findViewById(R.id.same_name_group);
        same_name_extend_iv = findViewById(R.id.same_name_extend_iv);
        same_name_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state lives only in the label text. "展开" means currently collapsed,
                // so a tap expands the list and switches the label and arrow to the collapse form;
                // any other label collapses it again.
                if (same_name_extend.getText().equals("展开")) {
                    extendSameGame(true);
                    same_name_extend.setText("收起");
                    same_name_extend_iv.setImageResource(R.mipmap.game_detail_up_icon);
                } else {
                    extendSameGame(false);
                    same_name_extend.setText("展开");
                    same_name_extend_iv.setImageResource(R.mipmap.game_detail_down_icon);
                }
            }
        });
        findViewById(R.id.iv_to_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the login screen opens and the download-manager dialog is
                // not shown.
                if (!Constants007.isLogin) {
                    LoginActivity007.toActivity(mContext);
                    return;
                }
                new DownGameDialog(mContext).show();
            }
        });
        loadingData();
    }

    /**
     * Chooses between collecting and cancelling by the current label, which setCollection keeps in
     * step with the server value. Request errors are ignored and leave the label unchanged.
     */
    private void collectionGame() {
        if (!Constants007.isLogin) {
            LoginActivity007.toActivity(mContext);
            return;
        }
        // Any label other than exactly "收藏" after trimming, such as "已收藏", takes the cancel
        // branch.
        if ("收藏".equals(collectionTv.getText().toString().trim())) {
            GameDetailPresenter.collectionGame(gameId, new JsonCallback007<String>() {
                @Override
                public void onResponse(String success) {
                    ToastUtil.makeText(mContext, "收藏成功");
                    // Switches the label locally to the collected style, so the next tap sends the
                    // cancel request without reloading details.
                    setCollection(1);
                }

                @Override
                public void onError(Exception e) {
                }
            });
        } else {
            GameDetailPresenter.cancelCollectionGame(gameId, new JsonCallback007<String>() {
                @Override
                public void onResponse(String success) {
                    ToastUtil.makeText(mContext, "已取消收藏");
                    setCollection(0);
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * 0 means not collected. Any other value, such as 1 from the detail response, shows the red
     * collected style.
     */
    private void setCollection(int isCollection) {
        if (isCollection == 0) {
            collectionTv.setTextColor(Color.parseColor("#909090"));
            collectionTv.setText("收藏");
            collectionIcon.setImageResource(R.mipmap.icon_soucang_007);
        } else {
            //已收藏
            collectionTv.setTextColor(Color.parseColor("#F44236"));
            collectionTv.setText("已收藏");
            collectionIcon.setImageResource(R.mipmap.icon_soucang_true_007);
        }
    }

    /**
     * Fetches details once for the current id, and the order of steps matters. mGameDetail is
     * assigned first because initGameMsg reaches showSameGame and setBottomView, which read that
     * field rather than their argument. A null body leaves the screen unfilled, and an error shows
     * the exception message as a toast.
     */
    public void loadingData() {
        if (!TextUtils.isEmpty(gameId)) {
            GameDetailPresenter.getGameDetail(gameId, new HttpCallBack<GameDetail>() {
                @Override
                public void onSuccess(GameDetail bean) {
                    if (bean == null) {
                        return;
                    }
                    mGameDetail = bean;
                    //更新游戏信息
                    initGameMsg(bean);
                    //更新游戏视频图片
                    initVideoPic(bean);
                    initTabItem(bean);

                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                    // Runs after initGameMsg, whose setBottomView writes the default download
                    // label. A finished task found in the task manager can then replace it with
                    // the install label.
                    setDownloadState("" + mGameDetail.getGame_id());
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.makeText(mContext, e.getMessage());
                }
            });
        }


    }

    /**
     * The server line shows "动态开服" on its own. Any other time is followed by a space and the
     * server name, so "10:00" with "S1" gives "10:00 S1".
     */
    private void initGameMsg(GameDetail gameInfo) {
        GlideUtil.roundCenterCropGif(gameInfo.getIcon(), item_game_icon);
        gameIcon = gameInfo.getIcon();
        item_game_name.setText(gameInfo.getGame_name());
        if (TextUtils.equals("动态开服", gameInfo.getService_time())) {
            item_game_other_content.setText(gameInfo.getService_time());
        } else {
            item_game_other_content.setText(gameInfo.getService_time() + " " + gameInfo.getService_name());
        }
        // When the first and later discounts are the same, one discount label is shown. Otherwise
        // the pair view shows the first and next discounts separately.
        if (gameInfo.isDiscount_same()) {
            tv_game_discount.setVisibility(View.VISIBLE);
            discount_same_ly.setVisibility(View.GONE);
            tv_game_discount.setText(GameTextUtils.showDiscount(gameInfo.getDiscount(), ""));
        } else {
            tv_game_discount.setVisibility(View.GONE);
            discount_same_ly.setVisibility(View.VISIBLE);
            first_discount_tv.setText(GameTextUtils.showDiscount(gameInfo.getFirst_discount(), ""));
            next_discount_tv.setText(GameTextUtils.showNextDiscount(gameInfo.getNext_discount(), ""));
        }

        List<String> sameName = gameInfo.getSame_name();
        // A null or empty same-name list hides both the group and its spacer, and no adapter is
        // built.
        if (sameName != null && sameName.size() > 0) {
            showSameGame();
        } else {
            item_game_same_space.setVisibility(View.GONE);
            tv_game_same_group.setVisibility(View.GONE);
        }
        onBindCouponAndGift(gameInfo);
        setCollection(gameInfo.getIs_collection());
        setBottomView();
    }

    /**
     * Uses a wrapping row layout so same-name entries flow onto new lines. The list then starts
     * collapsed, matching the initial "展开" label.
     */
    public void showSameGame() {
        List<String> sameName = mGameDetail.getSame_name();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(0);
        tv_game_same_name.setLayoutManager(layoutManager);
        sameGameAdapter = new SameGameAdapter();
        sameGameAdapter.setData(sameName);
        tv_game_same_name.setAdapter(sameGameAdapter);
        extendSameGame(false);
    }

    /**
     * 设置同名游戏展开状态
     */
    public void extendSameGame(boolean isExtend) {
        ViewGroup.LayoutParams layoutParams = tv_game_same_name.getLayoutParams();
        if (isExtend) {
            item_game_same_space.setVisibility(View.GONE);
            // The list grows to show every same-name entry.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            item_game_same_space.setVisibility(View.VISIBLE);
            // The collapsed height is a fixed 54 pixels, because LayoutParams heights are pixel
            // values. This clips the list to its first part, and the spacer shows below it.
            layoutParams.height = 54;
        }
        // The params are set again so that the view is laid out with the new height.
        tv_game_same_name.setLayoutParams(layoutParams);
    }

    /**
     * Shown text falls back to "动态开服" when the time or name is empty. A non-empty name gets " >"
     * appended.
     */
    public void onBindCouponAndGift(final GameDetail gameDetail) {
        if (gameDetail == null) {
            return;
        }
        TextView serverTimeText = findViewById(R.id.game_detail_server_time);
        TextView serverNameText = findViewById(R.id.game_detail_server_name);

        String serviceTime = gameDetail.getService_time();
        serverTimeText.setText(TextUtils.isEmpty(gameDetail.getService_time()) ? "动态开服" : gameDetail.getService_time());
        serverNameText.setText(TextUtils.isEmpty(gameDetail.getService_name()) ? "动态开服" : gameDetail.getService_name() + " >");
        // The open-server dialog is attached only when the raw service time differs from "动态开服".
        // The comparison uses the raw value, not the displayed text.
        if (!TextUtils.equals("动态开服", serviceTime)) {
            findViewById(R.id.game_detail_server_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new OpenGameDialog(mContext, gameId).show();
                }
            });
        }
        TextView couponNumText = findViewById(R.id.game_detail_coupon_num);
        TextView giftNumText = findViewById(R.id.game_detail_gift_num);

        findViewById(R.id.game_detail_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from the captured detail at click time. Zero shows a toast
                // instead of opening the dialog.
                if (gameDetail.getCoupon_num() == 0) {
                    ToastUtil.makeText(mContext, "暂无优惠券");
                } else {
                    new GameCouponDialog(mContext, gameId, gameDetail.getGame_name()).show();
                }
            }
        });
        findViewById(R.id.game_detail_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameDetail.getGift_num() == 0) {
                    ToastUtil.makeText(mContext, "暂无礼包");
                } else {
                    new GameGiftDialog(mContext, gameId).show();
                }
            }
        });
        couponNumText.setText(String.valueOf(gameDetail.getCoupon_num()));
        giftNumText.setText(String.valueOf(gameDetail.getGift_num()));
    }

    /**
     * Looks up an existing task by the game id string. Only status 3 changes the button; any other
     * status, or no task at all, keeps the label set by setBottomView.
     */
    private void setDownloadState(String gameId) {
        DownTask task = ApkTaskManager.getInstance().queryDownTaskById(gameId);
        if (task != null) {
            // 3: 下载完成
            if (task.getStatus() == 3) {
                tv_game_detail_down.setText("安装");
                tv_game_detail_down.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_red3);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(DownTaskProgress down) {
        // Events that arrive before the details load are dropped, because there is no id to match
        // yet.
        if (mGameDetail == null) return;
        // The event carries the id as a string, so the numeric game id is turned into one first,
        // for example 42 into "42".
        if (down.getGameId().equals("" + mGameDetail.getGame_id())) {
            // 1: 下载中  3: 下载完成
            if (down.getTaskType() == 1) {
                game_detail_progress_bar.setVisibility(View.VISIBLE);
                tv_game_detail_down.setText("下载中");
                // A fully transparent background lets the progress bar behind the label show
                // through while downloading.
                tv_game_detail_down.setBackgroundColor(Color.argb(0, 0, 0, 0));
                int progress = DownApkListView.progressScale(down.getSoFarBytes(), down.getTotalBytes());
                // Progress of 8 or less is not applied, so the bar keeps its previous level until
                // a value above 8 arrives.
                if (progress > 8) {
                    game_detail_progress_bar.setProgress(progress);
                }
            } else if (down.getTaskType() == 3) {
                tv_game_detail_down.setText("安装");
                tv_game_detail_down.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_red3);
                game_detail_progress_bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the type line and both bottom buttons from mGameDetail. A subscribe value of 1
     * switches both buttons to the reservation labels and colours.
     */
    public void setBottomView() {
        if (mGameDetail == null) {
            return;
        }
        String serviceTime = "";
        String type = "";
        // Any is_bt value other than "正常" is appended after a middle dot, so type "RPG" with "BT"
        // gives "RPG·BT".
        if (!TextUtils.equals("正常", mGameDetail.getIs_bt())) {
            type = mGameDetail.getType() + "·" + mGameDetail.getIs_bt();
        } else {
            type = mGameDetail.getType();
        }
        if (mGameDetail.getSubscribe() == 1) {
            // 1预约 0 无预约
            serviceTime = mGameDetail.getSubscribe_time();
            // The reservation time is wrapped in a font tag so Html.fromHtml colours it orange. An
            // empty time leaves an empty coloured span before "上线".
            String order = " <font color='#FC881D'>" + (TextUtils.isEmpty(serviceTime) ? "" : serviceTime) + "</font>上线";
            String result = type + order;
            item_game_type_name.setText(Html.fromHtml(result));
            tv_game_detail_play.setText("预约去玩");
            tv_game_detail_down.setText("预约下载");
            tv_game_detail_play.setBackgroundResource(R.drawable.btn_green_10dp);
            tv_game_detail_down.setBackgroundResource(R.drawable.btn_blue_10dp);
        } else {
            item_game_type_name.setText(type);
            tv_game_detail_play.setText("去玩");
            tv_game_detail_down.setText("下载");
            tv_game_detail_play.setBackgroundResource(R.drawable.btn_yellow_10dp);
            tv_game_detail_down.setBackgroundResource(R.drawable.hezi_cricle_10dp_bg_red3);
        }

        // Without an H5 link the play button is hidden and gets no listener.
        if (TextUtils.isEmpty(mGameDetail.getH5_url())) {
            //没找到有H5链接
            tv_game_detail_play.setVisibility(View.GONE);
        } else {
            tv_game_detail_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants007.isLogin) {
                        LoginActivity007.toActivity(mContext);
                        return;
                    }
                    // A reserved game only shows a toast. Otherwise the locally stored age status
                    // decides: 0 opens name verification, 2 launches the H5 game, and any other
                    // value, such as 1, refuses with a toast.
                    if (mGameDetail.getSubscribe() == 1) {
                        ToastUtil.makeText(mContext, "已预约去玩");
                    } else {
                        int status = MinePresenter.getUserInfoByLocal().getAge_status();
                        if (status == 0) {
                            new NameVerifyDialog(mContext).show();
                        } else if (status == 2) { //防沉迷认证 成年:2  未成年:1 未认证:0
                            H5GameActivity.toH5GameActivity(GameDetailActivity.this, mGameDetail.getH5_url(), 0);
                        } else {
                            ToastUtil.makeText(mContext, "未成年人无法进入游戏");
                        }

                    }
                }
            });
        }

        // The download button works only when GameTextUtils accepts the download field as an APK
        // link. Otherwise its whole container is hidden.
        if (GameTextUtils.isApkUrl(mGameDetail.getAn_download())) {
            tv_game_detail_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants007.isLogin) {
                        LoginActivity007.toActivity(mContext);
                        return;
                    }
                    // Creates the task from the full detail object. Its progress comes back
                    // through the DownTaskProgress subscriber while this screen is subscribed.
                    GameDownUtil.createDownTask(v.getContext(), mGameDetail);
                }
            });
        } else {
            //下载按钮
            tv_game_detail_down_rl.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定游戏视频和图片
     *
     * @param gameDetail
     */
    private void initVideoPic(GameDetail gameDetail) {
        // Builds one list for the horizontal strip: the video first as type 3 when present, then
        // each picture tagged with the game's five_type.
        String video = gameDetail.getVideo();
        List<String> fiveFigures = gameDetail.getFive_figure();
        int fiveType = gameDetail.getFive_type();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        List<FiveFigure> list = new ArrayList<>();
        if (!TextUtils.isEmpty(video)) {
            // 3: 视频
            list.add(new FiveFigure(3, video));
        }
        if (fiveFigures != null && fiveFigures.size() > 0) {
            for (String fiveFigure : fiveFigures) {
                list.add(new FiveFigure(fiveType, fiveFigure));
            }
        }
        adapter = new GameFigureAdapter();
        adapter.setData(list);
        // With a video and two pictures the list is [video, pic, pic], and tapping position 2
        // opens the dialog at 1. Without a video the position passes through unchanged.
        adapter.setOnItemClickListener((position) -> {
            // The dialog drops the video, so with a video first the pictures start one earlier
            // there.
            FiveImageDialog imageDialog = new FiveImageDialog(mContext, list, false);
            imageDialog.setPosition(TextUtils.isEmpty(video) ? position : position - 1);
            imageDialog.show();
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * 绑定tab数据
     *
     * @param gameDetail
     */
    private void initTabItem(GameDetail gameDetail) {
        // Three fixed tabs. Titles and pages are matched by index, so adding a tab needs an entry
        // in both lists in the same place.
        TabLayout tab = findViewById(R.id.game_detail_tabLayout);
        ViewPager viewPager = findViewById(R.id.game_detail_viewpager);

        List<String> tabList = new ArrayList<>();
        tabList.add("详情");
        tabList.add("活动");
        tabList.add("VIP表");

        DetailGameChildView detailGameChildView = new DetailGameChildView(mContext, gameDetail);
        // These two pages get only the id as a string, while the detail page gets the whole detail
        // object.
        HuoDongGameChildView huoDongGameChildView = new HuoDongGameChildView(mContext, gameDetail.getGame_id() + "");
        VipGameChildView vipGameChildView = new VipGameChildView(mContext, gameDetail.getGame_id() + "");

        List<View> viewList = new ArrayList<>();
        viewList.add(detailGameChildView);
        viewList.add(huoDongGameChildView);
        viewList.add(vipGameChildView);

        SimplePageAdapter pagerAdapter = new SimplePageAdapter(viewList) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes each tab title from getPageTitle, which reads tabList at the
        // same position.
        tab.setupWithViewPager(viewPager);
    }

    /**
     * Only the paused event has an effect: it pauses video in the media strip, and the resumed
     * branch is empty. The adapter is null until details have loaded, hence the check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(ActivityLife life) {

        // 4: onStop 时暂停视频
        if (life.type == ActivityLife.onActivityResumed) {

        } else if (life.type == ActivityLife.onActivityPaused) {
            if (adapter != null) adapter.videoPause();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registering here and unregistering in onPause limits download and lifecycle events
            // to the foreground. Progress posted while the screen is paused is not delivered to
            // it.
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
