/*
 * Configures a WebView subclass for hosting the game. Both constructors run initSetting.
 * initSetting installs an H5GameJsInterface as androidUtils, sets the JavaScript, storage, cache,
 * zoom and scrolling options, and attaches a WebViewClient. The client keeps navigation inside
 * this view, except for QQ chat links and tel links, which it hands to other apps. When a finished
 * page reports full progress, the view tells the page whether WeChat and Alipay are installed. It
 * then fires the OnUrlListener, which H5GameActivity uses to hide its loading view.
 */
package com.pelvitec.sy.h5game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvitec.sy.utils.AppUtils;

public class H5GameWebView extends WebView {

    /**
     * Fires for each page that finishes at full progress, so it can run more than once while the
     * view is alive.
     */
    public interface OnUrlListener {
        void finish();
    }

    /**
     * Stays null until setUrlListener is called; the client checks for null before calling it.
     */
    private OnUrlListener urlListener;

    public H5GameWebView(Context context) {
        super(context);
        initSetting();
    }

    public H5GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSetting();
    }

    public void setUrlListener(OnUrlListener listener) {
        urlListener = listener;
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initSetting() {
        // Each view gets its own interface object, bound to this view before registration so its
        // context is this view's context.
        H5GameJsInterface gameJsInterface = new H5GameJsInterface();
        gameJsInterface.setWebView(this);
        addJavascriptInterface(gameJsInterface, H5GameJsInterface.INTERFACE_NAME);

        WebSettings webSettings = getSettings();
        String userAgent = webSettings.getUserAgentString();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Appending "/android/" to the stock user agent lets the page's server tell requests from
        // this app apart.
        webSettings.setUserAgentString(userAgent + "/android/");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载缓存模式：不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        //开启应用缓存
        webSettings.setAppCacheEnabled(true);
        //设置是否允许webview使用contentProvider
        webSettings.setAllowContentAccess(true);
        //设置是否允许webview使用File协议
        webSettings.setAllowFileAccess(true);
        // Even though file access is enabled above, pages loaded from file URLs still cannot read
        // other files or cross-origin content.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置应用缓存目录
        webSettings.setAppCachePath(getContext().getCacheDir().toString());
        //设置地理数据的本地路径
        webSettings.setGeolocationDatabasePath(getContext().getFilesDir().toString());
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        WebChromeClient chromeClient = new WebChromeClient();
        setWebChromeClient(chromeClient);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollContainer(false);
        setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // QQ chat links open only if QQ is installed; otherwise a toast appears. In either
                // case true is returned, so the WebView itself does not navigate.
                if (url.startsWith("mqqwpa://im/chat")) {
                    if (AppUtils.isInstallQQ(getContext())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } else {
                        AppUtils.makeText(getContext(), "您未安装手机QQ");
                    }
                    return true;
                } else if (url.startsWith("tel://"))  {
                    String phone = url.replaceAll("tel://", "");
                    AppUtils.toCallPhone(getContext(), phone);
                    return true;
                }
                // Every other URL is loaded explicitly in this same view and true is returned, so
                // links from the page never leave to an external browser through this method.
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only when progress reads 100 at this point do the install-status message and the
                // listener run; otherwise neither runs for this page.
                if (view.getProgress() == 100) {
                    // H5加载完毕; 逻辑写在这里
                    androidCallJsPay(view);
                    if (null != urlListener) {
                        urlListener.finish();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }


        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only for builds whose manifest marks
            // them debuggable.
            if ((0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        //HTTPS页面不加载HTTP内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    //android调用js告知微信、支付宝的安装状态
    public void androidCallJsPay(WebView jsWebView) {
        // The JSON payload uses 1 and 0 flags. For example, WeChat installed and Alipay absent
        // gives {"type":14,"weixin":1,"alipay":0}, passed as a single-quoted string to the page's
        // androidCallJs function.
        boolean isInstallWX = AppUtils.isInstallApp(getContext(), "com.tencent.mm");
        boolean isInstallAli = AppUtils.isAliPayInstalled(getContext());
        final String data = String.format("{\"type\":%s,\"weixin\":%s,\"alipay\":%s}", 14, isInstallWX ? 1 : 0, isInstallAli ? 1 : 0);
        // Posting moves the loadUrl call onto the view's UI thread, because WebView methods must
        // run there, so this method can be called from any thread.
        jsWebView.post(new Runnable() {
            @Override
            public void run() {
                jsWebView.loadUrl("javascript:androidCallJs('" + data + "')");
            }
        });
    }

}
