/*
 * Shows one activity's title, start date and HTML content in a web view, and opens an image
 * gallery dialog when a picture in that content is tapped. The bean must be set with
 * setHuoDongContent before show(); it is read only in the show listener, which closes the dialog
 * if the bean is null. getHtmlData wraps the content in a page that fits images to the screen
 * width and adds an onclick to each img tag. Each onclick calls the "simo_game" JavaScript bridge.
 * SiMoJsInterface passes the tapped URL to the UI thread, where showPic rebuilds the image list
 * from the raw content.
 */
package com.pelvitec.sy.plugin.game.tab;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.game.FiveImageDialog;
import com.pelvitec.sy.plugin.game.bean.FiveFigure;
import com.pelvitec.sy.plugin.game.bean.HuoDongBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HuodongDialog extends BaseDialog{
    private TextView tv_huodong_title;
    private TextView tv_huodong_time;
    /**
     * Set by setHuoDongContent and read at show time and on each image tap.
     */
    HuoDongBean huoDongBean;
    public void setHuoDongContent(HuoDongBean huoDongBean){
        this.huoDongBean = huoDongBean;
    }
    public HuodongDialog(Context context) {
        super(context);
    }
    @Override
    public void initView(View rootView) {
        View back = rootView.findViewById(R.id.iv_title_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView titleView = rootView.findViewById(R.id.tv_title_bar_title);
        titleView.setText("活动详情");
        tv_huodong_title = rootView.findViewById(R.id.tv_huodong_title);
        tv_huodong_time = rootView.findViewById(R.id.tv_huodong_time);
        // Final so the show listener can load the HTML into it later.
        final CustomWeb webView = rootView.findViewById(R.id.wb_detail);
        WebSettings webSettings = webView.getSettings();
        // A wide viewport together with overview mode lays the page out to the full width of the
        // view.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        //为图片添加点击事件
        webView.getSettings().setJavaScriptEnabled(true);
        // The name "simo_game" must match the object name written into each onclick by
        // getHtmlData.
        webView.addJavascriptInterface(new SiMoJsInterface(),"simo_game");

        // The bean is read when the dialog appears, not when the views are set up, so
        // setHuoDongContent only has to be called before show().
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(huoDongBean==null){
                    dismiss();
                    return;
                }
                String title = huoDongBean.getTitle();
                tv_huodong_title.setText(title);
                String start_time = huoDongBean.getStart_time();
                // Same rule as the list row: at least 11 characters are required. Shorter or empty
                // values leave the time view with its layout text, because there is no else
                // branch.
                if (!TextUtils.isEmpty(start_time) && start_time.length() > 10){
                    String year = start_time.substring(0, 4)+"年";
                    String month = start_time.substring(5, 7)+"月";
                    String day = start_time.substring(8, 10)+"日";
                    String date = year+month+day;
                    tv_huodong_time.setText(date);
                }
                // With empty content, nothing is loaded and the web view stays blank.
                if (!TextUtils.isEmpty(huoDongBean.getContent())){
                    String htmlData = getHtmlData(huoDongBean.getContent());
                    webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                }

            }
        });
    }
    public class SiMoJsInterface {

        /**
         * The annotation makes the method callable from page JavaScript. Such calls arrive on a
         * WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void handleClick(String imgUrl){
            // Posting through a view runs showPic on the UI thread, which it needs because it
            // creates and shows a dialog.
            tv_huodong_title.post(new Runnable() {
                @Override
                public void run() {
                    showPic(imgUrl);
                }
            });
        }
    }

    /**
     * Collects every image URL in the content, in order of appearance. The tapped URL sets the
     * start index, e.g. the second of two images gives position 1. If nothing equals imgUrl, the
     * gallery starts at 0. Repeated URLs appear once per occurrence. A URL ends at a quote, a
     * space or markup and keeps its query, as the page's image reports it in this.src.
     */
    private void showPic(String imgUrl) {
        List<FiveFigure> figures = new ArrayList<>();
        int startPosition = 0;
        String content = huoDongBean.getContent();
        String regex = "http[^\"'<>\\s]*?\\.(png|jpg)[^\"'<>\\s]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            // The raw HTML escapes & as &amp; inside attributes, while this.src reports the
            // decoded URL. Decoding here lets the equality check below match the tapped image.
            String group = matcher.group().replace("&amp;", "&");
            if (!TextUtils.isEmpty(group)){
                if (group.equals(imgUrl)){
                    // The list size before the add is this entry's index.
                    startPosition = figures.size();
                }
                figures.add(new FiveFigure(1, group));
            }

        }
        // The gallery opens only if at least one URL matched.
        if (figures.size()>0){
            FiveImageDialog fiveImageDialog = new FiveImageDialog(mContext,figures,true);
            fiveImageDialog.setPosition(startPosition);
            fiveImageDialog.show();
        }
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport disables user zoom, and the CSS caps each image at the page width while
        // keeping its aspect ratio.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";
        // Only lowercase "<img " followed by a space is rewritten. For example, <img src="a.png">
        // becomes <img onclick="simo_game.handleClick(this.src)" src="a.png">. The pattern has no
        // regex metacharacters, so it matches literally.
        String body = bodyHTML.replaceAll("<img ","<img onclick=\"simo_game.handleClick(this.src)\" ");
        String end = "</body></html>";
        return head + body + end;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.game_detail_huodong_layout;
    }
}
