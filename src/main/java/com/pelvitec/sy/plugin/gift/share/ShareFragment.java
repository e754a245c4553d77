/*
 * Shows an invitation screen inside the hosting SYPluginActivity. On every resume it fetches a top
 * list, which auto-scrolls in a RecyclerView, and an invitation summary, which fills the QR image
 * and the text fields. The fetch callbacks write to views that initView looks up, and
 * onViewCreated runs initView before onResume starts the fetches. The link from the summary is
 * kept in shareUrl, and the picture and copy buttons do nothing until it is non-empty. A Handler
 * drives the scroll loop; onPause stops it and onResume restarts it through a new fetch.
 */
package com.pelvitec.sy.plugin.gift.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.gift.GiftPresenter;
import com.pelvitec.sy.plugin.gift.ScrollSpeedLinearLayoutManger;
import com.pelvitec.sy.plugin.gift.TipsAdapter;
import com.pelvitec.sy.plugin.gift.bean.Invitation;
import com.pelvitec.sy.plugin.gift.bean.UserTask;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.QRCodeUtil;
import com.pelvitec.sy.utils.ToastUtil;

public class ShareFragment extends BaseFragment {
    /**
     * Cast at attach time, so attaching to any other activity type throws ClassCastException here.
     */
    private SYPluginActivity mActivity;
    private RecyclerView tipsRecyclerView;
    private TipsAdapter tipsAdapter;
    private TextView tv_share_money;
    private TextView tv_share_ren_num;
    private TextView tv_share_money_num;
    private TextView share_shouyi_baifenbi;
    private TextView tv_share_rule;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (SYPluginActivity) activity;
    }

    /**
     * Loads the top list and, on a non-null result, installs a fresh TipsAdapter and starts the
     * scroll loop. scrollRunnable also calls this when the last item is reached, so each pass over
     * the list ends with a reload. On error nothing is posted, so the loop stays stopped until the
     * next resume.
     */
    public void welfareTopLists() {
        GiftPresenter.getWelfareTop(new HttpCallBack<UserTask>() {
            @Override
            public void onSuccess(UserTask userTask) {
                if (userTask != null) {
                    tipsAdapter = new TipsAdapter(1);
                    tipsAdapter.setData(userTask.getLists());
                    tipsRecyclerView.setAdapter(tipsAdapter);

                    // This starts the first tick after a load, in place of any tick still pending, so
                    // one loop runs. onPause removes the pending tick, and onResume calls this
                    // method again to restart the loop.
                    mHandler.removeCallbacks(scrollRunnable);
                    mHandler.postDelayed(scrollRunnable, 5000);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Called on every resume and again after a successful settle, so the shown totals follow the
     * server. Errors are ignored and leave the previous values in place.
     */
    public void getInvitationPageInfo() {
        GiftPresenter.getInvitationPageInfo(new HttpCallBack<Invitation>() {
            @Override
            public void onSuccess(Invitation invitation) {
                if (invitation != null) {
                    showQRImage(invitation.getInvitation_link());
                    tv_share_money.setText(invitation.getUnclaimed_profit());
                    tv_share_ren_num.setText(invitation.getInvitation_nums());
                    tv_share_money_num.setText(invitation.getTotal_profit());
                    // The percent value is placed between fixed text; for example, a value of 10
                    // appears followed by a percent sign inside the label.
                    share_shouyi_baifenbi.setText("获得" + invitation.getProfit_percent() + "%收益");
                    tv_share_rule.setText(invitation.getInvitation_content());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Created with the fragment and not tied to a view. The same instance must be used to post and
     * to remove scrollRunnable, or removeCallbacks will not find the pending tick.
     */
    private Handler mHandler = new Handler();
    /**
     * One tick of the auto-scroll. It scrolls to the item after the first visible one and
     * reschedules itself 5000 ms later. When the first visible position is at or past the last
     * index, it calls welfareTopLists instead of rescheduling, and that method's success posts the
     * next tick. With 4 items, the ticks scroll to 1, 2 and 3, and the tick that finds position 3
     * triggers a reload. Before any list has loaded, tipsAdapter is null and the tick does
     * nothing.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // 判断是否滚动到了最后一个子项
            if (tipsAdapter != null) {
                // The cast needs the manager set in initView to be a LinearLayoutManager.
                int firstVisibleItemPosition = ((LinearLayoutManager) tipsRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition >= tipsRecyclerView.getAdapter().getItemCount() - 1) {
                    // 如果滚动到了最后一个子项，重新回到第一个位置并开始循环滚动
                    welfareTopLists();
                } else {
                    // 否则继续滚动到下一个子项
                    tipsRecyclerView.smoothScrollToPosition(firstVisibleItemPosition + 1);
                    mHandler.postDelayed(scrollRunnable, 5000);
                }
            }

        }
    };

    private ImageView qrCode;
    private String shareUrl;

    /**
     * Stores the URL even when it is empty, and an empty value keeps both share buttons inert.
     * Generation errors are only printed, and the image is left unchanged.
     */
    public void showQRImage(String url) {
        shareUrl = url;
        if (TextUtils.isEmpty(url))
            return;
        try {
            Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(
                    mContext, url, null
            );
            qrCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Looks up the views and wires the clicks. The text fields filled by getInvitationPageInfo are
     * assigned last, so this must finish before any fetch result arrives.
     */
    public void initView(View rootView) {
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });

        tipsRecyclerView = rootView.findViewById(R.id.tips_recyclerView);
        tipsRecyclerView.setLayoutManager(new ScrollSpeedLinearLayoutManger(mContext));

        qrCode = rootView.findViewById(R.id.tv_share_qrcode);
        rootView.findViewById(R.id.share_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    new SharePicDialog(mContext, shareUrl).show();
                }
            }
        });
        rootView.findViewById(R.id.share_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    AppUtils.copy2ClickBoard(view.getContext(), shareUrl, "复制成功");
                }
            }
        });
        // Requests settlement. On success it shows a toast and fetches the summary again so the
        // amounts update. On failure it shows the exception message.
        rootView.findViewById(R.id.tv_share_lingqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftPresenter.settleOrderProfit(new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.makeText(mContext, "提取完成");
                        getInvitationPageInfo();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.makeText(mContext, e.getMessage());
                    }
                });
            }
        });
        // This group and the detail label both open the dialog with 0; the income group opens it
        // with 1.
        rootView.findViewById(R.id.share_group_ren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareDetailDialog(mContext, 0).show();
            }
        });
        rootView.findViewById(R.id.tv_share_mingxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareDetailDialog(mContext, 0).show();
            }
        });
        rootView.findViewById(R.id.share_group_shouru).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareDetailDialog(mContext, 1).show();
            }
        });

        tv_share_money = rootView.findViewById(R.id.tv_share_money);
        tv_share_ren_num = rootView.findViewById(R.id.tv_share_ren_num);
        tv_share_money_num = rootView.findViewById(R.id.tv_share_money_num);
        share_shouyi_baifenbi = rootView.findViewById(R.id.share_shouyi_baifenbi);
        tv_share_rule = rootView.findViewById(R.id.tv_share_rule);
    }

    /**
     * Both fetches run on each resume, so returning to the screen reloads the summary and restarts
     * scrolling from a fresh list.
     */
    @Override
    public void onResume() {
        super.onResume();
        welfareTopLists();
        getInvitationPageInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_yaoqing_dialog_0072;
    }
}
