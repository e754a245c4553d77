/*
 * Dialog that shows the user privacy agreement in a WebView under a fixed title. The page in
 * Constants007.Privacy_URL is loaded each time the dialog is shown, and only when that URL is
 * non-empty. The back arrow and the system back key both close it.
 */
package com.pelvitec.sy.plugin.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.constants.Constants007;

public class PrivacyDialog extends HostBaseDialog {


    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        //初始化
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = view.findViewById(R.id.tv_title_bar_title);
        title.setText("用户隐私协议");
        //隐私协议的请求加载
        final WebView mWebView = findViewById(R.id.wb_jy_privacy);
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 打开js支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许 JS 自动打开窗口
        // Loading in onShow reloads the page each time the dialog appears. An empty URL leaves the
        // WebView blank.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (!TextUtils.isEmpty(Constants007.Privacy_URL))
                    mWebView.loadUrl(Constants007.Privacy_URL);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.privacy_webview_layout;
    }
}
