/*
 * Shows whether the account is bound to WeChat and drives the binding flow. onResume registers
 * with EventBus and asks the server for the bind status. A response of "1" sets the buttons to the
 * bound labels; any other value sets the unbound labels. Both button click handlers branch on
 * their current label text, so those labels act as the screen's state. Tapping "去绑定" fetches the
 * app ids, registers the WeChat API and sends an auth request; a later BindEvent is posted to the
 * server and the status is checked again.
 */
package com.pelvitec.sy.plugin.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.game.pay.bean.TipsBean;
import com.pelvitec.sy.plugin.mine.coupon.CouponPresenter;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.utils.AppUtils;
import com.pelvitec.sy.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//绑定微信
public class BindWechatFragment extends BaseFragment {
    /**
     * Stored in onAttach and used for finishing, the clipboard, toasts and the WeChat API, so it
     * must be set before any click or callback runs.
     */
    private Activity mActivity;
    private TextView tv_wx_bind_title;
    private TextView tv_wx_bind_status;
    private TextView tv_wx_bind_num1;
    private TextView tv_wx_bind_cp_open;
    private TextView tv_wx_bind_toBind;
    private ImageView tv_wx_bind_refresh;
    /**
     * Replaced with a new instance each time getBindWx gets a non-null response.
     */
    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_007;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        tv_wx_bind_title = view.findViewById(R.id.tv_wx_bind_title);
        tv_wx_bind_status = view.findViewById(R.id.tv_wx_bind_status);
        tv_wx_bind_num1 = view.findViewById(R.id.tv_wx_bind_num1);
        tv_wx_bind_cp_open = view.findViewById(R.id.tv_wx_bind_cp_open);
        tv_wx_bind_toBind = view.findViewById(R.id.tv_wx_bind_toBind);
        tv_wx_bind_refresh = view.findViewById(R.id.tv_wx_bind_refresh);
        // The tips request runs asynchronously, so the title and hint text change later, either
        // when it succeeds or when it fails.
        initTips();
        tv_wx_bind_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新
                startLoadingAnimation(tv_wx_bind_refresh);
                // The spin lasts its fixed second whatever the result; the status check updates
                // the labels on its own when it answers.
                checkBindStatus();
            }
        });
        tv_wx_bind_cp_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制公众号
                String text = tv_wx_bind_cp_open.getText().toString().trim();
                // After copying, the label changes to "打开微信", so the next tap launches WeChat.
                // checkBindStatus resets it to "复制公众号" when unbound, while "已绑定" matches neither
                // branch, so the tap does nothing once bound.
                if (TextUtils.equals(text, "复制公众号")) {
                    AppUtils.copy2ClickBoard(mActivity, "示例游戏中心", "复制成功");
                    tv_wx_bind_cp_open.setText("打开微信");
                    tv_wx_bind_cp_open.setBackgroundResource(R.drawable.btn_green_10dp);
                } else if (TextUtils.equals(text, "打开微信")) {
                    //打开微信
                    if (AppUtils.isWxInstalled(mActivity)) {
                        // Only reached when isWxInstalled is true; the component of the package's
                        // launch intent is reused in a new MAIN/LAUNCHER intent with NEW_TASK.
                        Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(launchIntent.getComponent());
                        startActivity(intent);
                    } else {
                        ToastUtil.makeText(mActivity, "未安装微信");
                    }
                }
            }
        });

        tv_wx_bind_toBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = tv_wx_bind_toBind.getText().toString().trim();
                // Labels other than "去绑定", such as "已绑定", make the tap a no-op.
                if (TextUtils.equals(text, "去绑定")) {
                    //去绑定
                    getBindWx();
                }
            }
        });
    }

    private void initTips() {
        CouponPresenter.getTips(new HttpCallBack<TipsBean>() {
            @Override
            public void onError(Exception e) {
                // Fallback text with a fixed reward amount when the tips request fails.
                tv_wx_bind_title.setText(Html.fromHtml("首次绑定微信公众号，即可领<font color='#FFF000'>5元福利币</font>，预 约游戏上线、礼包开抢，开服等重要信息，都在将在第一时间提醒您。"));
                Spanned text = Html.fromHtml("在微信中搜索<font color='#F44236'>示例游戏</font>并关注<br>*绑定并关注可领券<font color='#F44236'>5元福利币</font>");
                tv_wx_bind_num1.setText(text);
            }

            @Override
            public void onSuccess(TipsBean data) {
                // Server values are spliced into HTML, and Html.fromHtml turns the font tags into
                // colored spans.
                tv_wx_bind_title.setText(Html.fromHtml("首次绑定微信公众号，即可领<font color='#FFF000'>" + data.getWxflb() + "</font>，预 约游戏上线、礼包开抢，开服等重要信息，都在将在第一时间提醒您。"));
                Spanned text = Html.fromHtml("在微信中搜索<font color='#F44236'>" + data.getWxgzh() + "</font>并关注<br>*绑定并关注可领券<font color='#F44236'>" + data.getWxflb() + "</font>");
                tv_wx_bind_num1.setText(text);
            }
        });
    }

    private void checkBindStatus() {
        BindPresenter.checkBindStatus(new JsonCallback007<String>() {
            @Override
            public void onResponse(String response) {
                // TextUtils.equals accepts null, so a null response is shown as unbound rather
                // than throwing.
                if (TextUtils.equals(response, "1")) {
                    //已绑定
                    tv_wx_bind_status.setText("您已绑定微信");
                    tv_wx_bind_cp_open.setText("已绑定");
                    tv_wx_bind_toBind.setText("已绑定");

                    tv_wx_bind_cp_open.setBackgroundResource(R.drawable.item_btn_red_bg_10dp_f44236);
                    tv_wx_bind_toBind.setBackgroundResource(R.drawable.item_btn_red_bg_10dp_f44236);
                } else {
                    //未绑定
                    tv_wx_bind_status.setText("暂未绑定微信");
                    tv_wx_bind_cp_open.setText("复制公众号");
                    tv_wx_bind_toBind.setText("去绑定");

                    tv_wx_bind_cp_open.setBackgroundResource(R.drawable.item_btn_gray_bg_10dp_c2);
                    tv_wx_bind_toBind.setBackgroundResource(R.drawable.btn_green_10dp);
                }
            }

            // Errors are ignored, so the labels keep whatever state they last had.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    //获取绑定链接
    private void getBindWx() {
        BindPresenter.getLoginUrl(new JsonCallback007<WxBindBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mActivity, e.getMessage());
            }

            @Override
            public void onResponse(WxBindBean response) {
                // A null response ends the flow silently, with no toast.
                if (response != null) {
                    //打开微信
                    BindPresenter.syAppId = response.getSy_app_id();
                    BindPresenter.gzhInitId = response.getGzh_init_id();
                    // sendReq passes the auth request to WeChat; this class only continues when a
                    // BindEvent reaches onMessageEvent.
                    api = WXAPIFactory.createWXAPI(mActivity, BindPresenter.syAppId);
                    api.registerApp(BindPresenter.syAppId);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
            }
        });
    }

    //开始加载动画
    private void startLoadingAnimation(ImageView ivLoading) {
        // Rotates 0 to 360 degrees around the view's center.
        RotateAnimation animation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        // The repeat count is cut short: the cancel posted below after 1000 ms stops it, so with a
        // 1000 ms duration the view turns about once.
        animation.setRepeatCount(1000);
        animation.setFillAfter(true); // 视图保持动画结束的状态
        ivLoading.startAnimation(animation);
        ivLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                animation.cancel();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus throws if the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Rechecking on each resume refreshes the labels, for example after coming back from
        // WeChat.
        checkBindStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration ends here, not in onPause, so events are still delivered while the fragment
        // is paused but its view exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, where it later updates views through
     * checkBindStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindEvent bindEvent) {
        BindPresenter.getCode(bindEvent.getCode(), new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(mActivity, e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                //调用接口成功，再次检测
                checkBindStatus();
            }
        });
    }
}
