/*
 * Hosts an HTML5 game in an H5GameWebView. The launch intent supplies the game URL and the
 * orientation. onCreate applies the orientation and inflates the layout, then initView wires up
 * the exit dialog and the page-load listener. After a short delay it requests an SDK token and
 * loads the game URL with that token appended as auth. A loading view stays visible from the token
 * request until the page finishes or the request fails. Back presses and ActivityLife finish
 * events both go through the exit dialog instead of closing the screen directly.
 */
package com.pelvitec.sy.h5game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.ExitDialog;
import com.pelvitec.sy.plugin.base.JYBaseActivity;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.home.TokenPresenter;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.pelvitec.sy.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5GameActivity extends JYBaseActivity {
    private H5GameWebView mWebView;
    private ExitDialog exitDialog;
    private String gameUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameUrl = getIntent().getStringExtra("gameUrl");
        // A missing extra reads as 0 and selects portrait. Any other value, such as 1, selects
        // landscape.
        if (getIntent().getIntExtra("isLandscape", 0) == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_007_h5_game);
        initView();
    }

    public void initView() {
        mWebView = findViewById(R.id.jywan_game_h5);
        mWebView.setKeepScreenOn(true);
        exitDialog = new ExitDialog(this);
        exitDialog.setCallback(new ExitDialog.ExitCallBack() {
            @Override
            public void exit() {
                finish();
            }
        });
        // The stored token is only checked for presence here; the token actually put into the URL
        // is fetched again in getSdkToken.
        String token = SharedPreferencesUtils.getInstance().getSDKToken(this);
        // When either value is empty the activity closes before the listener is set and before any
        // load starts.
        if (TextUtils.isEmpty(gameUrl) || TextUtils.isEmpty(token)) {
            finish();
            return;
        }
        mWebView.setUrlListener(new H5GameWebView.OnUrlListener() {
            @Override
            public void finish() {
                hideLoading();
            }
        });
        // The runnable goes on the view's message queue and runs 100 ms later, first showing the
        // loading view and then starting the token request.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading();
                getSdkToken();
            }
        }, 100);
    }

    public void getSdkToken() {
        TokenPresenter.getSdkToken(new JsonCallback007<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.makeText(H5GameActivity.this, e.getMessage());
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                // The token is joined with "&", so gameUrl must already contain a query string;
                // for example, "a?id=3" becomes "a?id=3&auth=" followed by the response.
                String url = gameUrl + "&auth=" + response;
                mWebView.loadUrl(url);
            }
        });
    }

    //显示progress加载View
    void showLoading() {
        findViewById(R.id.rl_webView_loading).setVisibility(View.VISIBLE);
    }

    //隐藏progress加载View
    void hideLoading() {
        findViewById(R.id.rl_webView_loading).setVisibility(View.GONE);
    }

    private void androidCallJs() {
        final String data = "{\"type\":15}";
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:androidCallJs('" + data + "')");
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as the
     * Application.
     */
    public static void toH5GameActivity(Context context, String gameUrl, int isLandscape) {
        Intent intent = new Intent(context, H5GameActivity.class);
        intent.putExtra("gameUrl", gameUrl);
        intent.putExtra("isLandscape", isLandscape);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * super is not called, so Back never closes the screen by itself; only the dialog's exit
     * callback calls finish.
     */
    @Override
    public void onBackPressed() {
        exitDialog.setDialogMessage("是否要退出游戏？");
        exitDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActivityLife event) {
        if (event.type == ActivityLife.finishAct) {
            exitDialog.setDialogMessage("是否确定退出游戏返回到APP完成任务？");
            exitDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subscription lasts only between onResume and onPause, so ActivityLife events posted
        // while the screen is paused are not delivered here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
