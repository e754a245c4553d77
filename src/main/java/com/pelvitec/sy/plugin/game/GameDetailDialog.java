/*
 * Shows one game's details in a dialog: each time it appears, it fetches the game by the id given
 * to setGameId, then fills the header, a horizontal strip of video and pictures, and three tabbed
 * pages from the result. setGameId must be called before show, because the fetch runs from the
 * show listener installed in initView and returns at once on an empty id. The favorite, pay and
 * download buttons first send a user who is not logged in to the login screen. While showing, the
 * dialog is registered on the default EventBus so an activity pause can stop the strip's video,
 * and dismiss unregisters it.
 */
package com.pelvitec.sy.plugin.game;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.SimplePageAdapter;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.game.bean.FiveFigure;
import com.pelvitec.sy.plugin.game.bean.GameDetail;
import com.pelvitec.sy.plugin.game.down.DownGameDialog;
import com.pelvitec.sy.plugin.game.pay.GameToPayDialog;
import com.pelvitec.sy.plugin.game.tab.DetailGameChildView;
import com.pelvitec.sy.plugin.game.tab.HuoDongGameChildView;
import com.pelvitec.sy.plugin.game.tab.VipGameChildView;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.utils.GameTextUtils;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDetailDialog extends BaseDialog {

    /**
     * Result of the last successful fetch; stays null until onSuccess receives a non-null detail.
     */
    private GameDetail mGameDetail;
    private ImageView item_game_icon;
    private TextView item_game_name;
    private TextView item_game_type_name;
    private TextView item_game_other_content;
    private TextView tv_game_discount;
    private TextView tv_game_same_name;
    private View discount_same_ly;
    private TextView first_discount_tv;
    private TextView next_discount_tv;
    private ImageView collectionIcon;
    private TextView collectionTv;

    private View game_coupon_group;
    private RecyclerView recyclerView;
    /**
     * Rebuilt on each successful load and null before the first one, which is why onMessageEvent
     * checks it before pausing.
     */
    private GameFigureAdapter adapter;

    /**
     * Set through setGameId; when null or empty, loadingData sends no request and the views stay
     * unfilled.
     */
    String gameId;
    /**
     * Filled only by initGameMsg, so it is still null if the pay button is tapped before the
     * detail request returns.
     */
    String gameIcon;
    View mRootView;

    public GameDetailDialog(Context context) {
        super(context);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Caches the views and wires the buttons; the data load is left to the show listener so it
     * happens after the views exist and again on every later show.
     */
    @Override
    public void initView(View rootView) {
        mRootView = rootView;
        mRootView.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        item_game_icon = rootView.findViewById(R.id.item_game_icon);
        item_game_name = rootView.findViewById(R.id.item_game_name);
        item_game_type_name = rootView.findViewById(R.id.item_game_type_name);
        item_game_other_content = rootView.findViewById(R.id.item_game_other_content);

        tv_game_discount = rootView.findViewById(R.id.tv_game_discount);
        tv_game_same_name = rootView.findViewById(R.id.tv_game_same_name);

        game_coupon_group = rootView.findViewById(R.id.game_coupon_group);
        recyclerView = rootView.findViewById(R.id.game_video_pic_group);

        collectionIcon = rootView.findViewById(R.id.tv_game_collection_icon);
        collectionTv = rootView.findViewById(R.id.tv_game_collection);

        discount_same_ly = rootView.findViewById(R.id.discount_same_ly);
        first_discount_tv = rootView.findViewById(R.id.first_discount_tv);
        next_discount_tv = rootView.findViewById(R.id.next_discount_tv);

        rootView.findViewById(R.id.tv_game_collection_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionGame();
            }
        });
        // The pay dialog receives the id and icon as they are at tap time, not a copy taken when
        // this dialog was built.
        rootView.findViewById(R.id.tv_game_detail_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants007.isLogin) {
                    LoginActivity007.toActivity(mContext);
                    return;
                }

                GameToPayDialog gameToPayDialog = new GameToPayDialog(mContext);
                gameToPayDialog.setGameId(gameId);
                gameToPayDialog.setGameIcon(gameIcon);
                gameToPayDialog.show();
            }
        });

        // Download needs a login as well, but the download dialog is given no game id.
        rootView.findViewById(R.id.iv_to_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Constants007.isLogin) {
                    LoginActivity007.toActivity(mContext);
                    return;
                }

                DownGameDialog downGameDialog = new DownGameDialog(mContext);
                downGameDialog.show();
            }
        });

        // The listener fires on every show, so showing the dialog again refetches and rebuilds the
        // strip and the tabs.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadingData();
            }
        });
    }

    /**
     * Picks the request from the current label: the text "收藏" sends a collect request and any
     * other text sends a cancel. The label changes only in onResponse through setCollection, so it
     * follows the server's answer rather than the tap.
     */
    private void collectionGame() {
        if (!Constants007.isLogin) {
            LoginActivity007.toActivity(mContext);
            return;
        }

        String currentTxt = collectionTv.getText().toString().trim();
        if ("收藏".equals(currentTxt)) {
            GameDetailPresenter.collectionGame(gameId, new JsonCallback007<String>() {
                @Override
                public void onResponse(String success) {
                    ToastUtil.makeText(mContext, "收藏成功");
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
     * 0 gives the grey, uncollected look; any other value, for example 1, gives the red "已收藏"
     * look, which makes the next tap in collectionGame send a cancel.
     */
    private void setCollection(int type) {
        if (type == 0) {
            collectionTv.setTextColor(Color.parseColor("#909090"));
            collectionTv.setText("收藏");
            collectionIcon.setImageResource(R.mipmap.icon_soucang_007);
        } else {
            collectionTv.setTextColor(Color.parseColor("#F44236"));
            collectionTv.setText("已收藏");
            collectionIcon.setImageResource(R.mipmap.icon_soucang_true_007);
        }
    }

    /**
     * Requests the detail for gameId; the three init steps run only on success with a non-null
     * body.
     */
    public void loadingData() {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        GameDetailPresenter.getGameDetail(gameId, new HttpCallBack<GameDetail>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(GameDetail gameDetail) {
                // A null body leaves every view and mGameDetail as they were.
                if (null == gameDetail) {
                    return;
                }
                mGameDetail = gameDetail;
                initGameMsg(gameDetail);
                initVideoPic(gameDetail);
                initTabItem(gameDetail);
            }
        });
    }

    /**
     * Fills the header and chooses between two discount layouts: when the discount is the same,
     * one discount text is shown and the first/next pair is hidden; otherwise the pair is shown
     * and the single text is hidden.
     */
    private void initGameMsg(GameDetail detail) {
        GlideUtil.roundCenterCropGif(detail.getIcon(), item_game_icon);
        gameIcon = detail.getIcon();
        item_game_name.setText(detail.getGame_name());
        item_game_type_name.setText(detail.getType());
        item_game_other_content.setText(detail.getService_time());

        if (detail.isDiscount_same()) {
            tv_game_discount.setVisibility(View.VISIBLE);
            discount_same_ly.setVisibility(View.GONE);
            tv_game_discount.setText(GameTextUtils.showDiscount(detail.getDiscount(), ""));
        } else {
            tv_game_discount.setVisibility(View.GONE);
            discount_same_ly.setVisibility(View.VISIBLE);
            first_discount_tv.setText(GameTextUtils.showDiscount(detail.getFirst_discount(), ""));
            next_discount_tv.setText(GameTextUtils.showNextDiscount(detail.getNext_discount(), ""));
        }
        List<String> same_name = detail.getSame_name();

        // Two names, "A" and "B", give the text "同名: A  B  ", with two trailing spaces; a null or
        // empty list hides the row.
        if (null != same_name && same_name.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("同名: ");
            for (String same : same_name) {
                stringBuffer.append(same + "  ");
            }

            tv_game_same_name.setText(stringBuffer.toString());
            tv_game_same_name.setVisibility(View.VISIBLE);
        } else {
            tv_game_same_name.setVisibility(View.GONE);
        }

        // The server's is_collection value sets the initial favorite look and, through the label,
        // what the first tap will do.
        setCollection(detail.getIs_collection());
    }

    /**
     * Builds the strip items with the video first, as type 3 so the adapter gives it a player,
     * followed by each picture tagged with five_type. For example, a video plus two pictures with
     * five_type 1 gives the types [3, 1, 1].
     */
    private void initVideoPic(GameDetail gameDetail) {
        String video = gameDetail.getVideo();
        List<String> figures = gameDetail.getFive_figure();
        int type = gameDetail.getFive_type();

        // A new layout manager and adapter are set on every load, which replaces the previous
        // strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<FiveFigure> figureList = new ArrayList<>();
        if (!TextUtils.isEmpty(video)) {
            figureList.add(new FiveFigure(3, video));
        }

        if (null != figures && figures.size() > 0) {
            for (String figure : figures) {
                figureList.add(new FiveFigure(type, figure));
            }
        }

        adapter = new GameFigureAdapter();
        adapter.setData(figureList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the three tab pages anew on each load; the game_id + "" concatenation turns the id
     * into the string the activity and VIP pages take.
     */
    private void initTabItem(GameDetail gameDetail) {
        TabLayout tabLayout = findViewById(R.id.game_detail_tabLayout);
        ViewPager viewPager = findViewById(R.id.game_detail_viewpager);

        List<String> tabList = new ArrayList<>();
        tabList.add("详情");
        tabList.add("活动");
        tabList.add("VIP表");

        DetailGameChildView detailGameChildView = new DetailGameChildView(mContext, gameDetail);
        HuoDongGameChildView huodongView = new HuoDongGameChildView(mContext, gameDetail.getGame_id() + "");
        VipGameChildView vipView = new VipGameChildView(mContext, gameDetail.getGame_id() + "");

        List<View> viewList = new ArrayList<>();
        viewList.add(detailGameChildView);
        viewList.add(huodongView);
        viewList.add(vipView);

        // Titles are read from tabList at the page position, so tabList and viewList must keep the
        // same length and order.
        SimplePageAdapter simplePageAdapter = new SimplePageAdapter(viewList) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabList.get(position);
            }
        };
        viewPager.setAdapter(simplePageAdapter);

        // Creates one tab per adapter page, titled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public int getLayout() {
        return R.layout.game_detail_activity;
    }

    /**
     * The explicit dismiss makes sure this class's dismiss, and with it the EventBus unregister,
     * runs on back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * EventBus throws if an object registers twice, so the isRegistered check allows show to be
     * called again.
     */
    @Override
    public void show() {
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters before closing so no pause event reaches a dismissed dialog.
     */
    @Override
    public void dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    /**
     * Delivered on the main thread, so the video player is touched from the UI thread; a resume
     * event does nothing and a pause event releases a playing video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityLife activityLife) {
        switch (activityLife.type) {
            case ActivityLife.onActivityResumed:
                break;
            case ActivityLife.onActivityPaused:
                if (null != adapter) {
                    adapter.videoPause();
                }
                break;
        }
    }
}
