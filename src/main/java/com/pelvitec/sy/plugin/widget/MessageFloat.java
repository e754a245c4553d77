/*
 * Shows a notification card as a window of its own on top of the app. One shared instance, built
 * from the message layout, is filled by setShowMessage, added to the window manager by show and
 * removed by close. The constructor reads screen metrics and prepares the window parameters once,
 * so every show reuses the same full-width, content-high window at the top-left. close also clears
 * the shared instance and the window manager reference, so a later getInstance builds a new view
 * and show on the closed one does nothing.
 */
package com.pelvitec.sy.plugin.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.mine.message.NotifyBean;
import com.pelvitec.sy.utils.ScreenUtils;

//浮动消息
public class MessageFloat extends FrameLayout{
    private static MessageFloat instance = null;
    private String TAG = "FloatView";
    private Context mContext = null;
    private View rlFloating ;
    private ImageView iv_message_icon;
    private TextView tv_message_title;
    private TextView tv_message_time;
    private TextView tv_message_content;
    private int[] location = new int[2];
    private int mFloatX,mFloatY;
    private volatile AnimatorSet animatorSet = null;
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;
    private int screenWidth;
    private int screenHeight;
    private int dpi;
    private int deviceTopBarHeight;
    private int speed = 10;
    private int timeValue = 0;
    private volatile boolean isRunSide = false;
    private volatile boolean isAutoHideRun = true;

    /**
     * Returns the existing instance without locking; only the first call creates it, under the
     * class lock, and the context of that call is kept for the view's lifetime.
     */
    public static MessageFloat getInstance(Context context){
        if(instance!=null){
            return instance;
        }

        synchronized (MessageFloat.class){
            if(instance == null){
                instance = new MessageFloat(context);
            }
        }
        return instance;
    }

    public View getRlFloating(){
       return  rlFloating;
    }

    public MessageFloat(Context context) {
        super(context);

        mContext = context;
        wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        dpi = dpi(displayMetrics.densityDpi);
        screenWidth = ScreenUtils.getHasVirtualWidth(mContext);
        screenHeight = ScreenUtils.getHasVirtualHight(mContext);

        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        //FLAG_NOT_FOCUSABLE  不可聚焦
        //FLAG_NOT_TOUCH_MODAL 不可聚焦 和可触摸
        //FLAG_TRANSLUCENT_STATUS / FLAG_TRANSLUCENT_NAVIGATION 透明状态栏和导航栏
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // mFloatX and mFloatY are still zero here, so with LEFT|TOP gravity the window sits at the
        // top-left corner of the screen.
        wmParams.x = mFloatX;
        wmParams.y = mFloatY;

        // createView must run before setShowMessage, since it is what assigns the text views.
        addView(createView(context));
    }
    private View createView(Context context) {
        View mMessageView = LayoutInflater.from(context).inflate(R.layout.message_float_layout, null);
        rlFloating = mMessageView.findViewById(R.id.message_group);
        deviceTopBarHeight = ScreenUtils.getStatusBarHeight(context);

        iv_message_icon = mMessageView.findViewById(R.id.iv_message_icon);
        tv_message_title = mMessageView.findViewById(R.id.tv_message_title);
        tv_message_time = mMessageView.findViewById(R.id.tv_message_time);
        tv_message_content = mMessageView.findViewById(R.id.tv_message_content);

        //测量视图尺寸
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with unspecified specs gives the inflated view a measured size before it is
        // attached to any window.
        mMessageView.measure(w, h);

        return mMessageView;
    }

    public void setShowMessage(NotifyBean bean){
        tv_message_title.setText(bean.getTitle());
        // The time is shown as given, with a fixed text suffix appended rather than any
        // formatting.
        tv_message_time.setText(bean.getTime()+"分钟前");
        tv_message_content.setText(bean.getContent());
    }

    public void show() {
        if (!SupportAndroidVersion()) {
            return;
        } else {
            // The isShown check keeps the same view from being added to the window manager twice.
            if (this.isShown()) {
                return;
            }
        }
        if (wm != null) {
            wm.addView(this, wmParams);
        }
    }
    /**
     * After this the view cannot be shown again, because wm is null and show skips the add.
     */
    private void destroy() {
        if (this.isShown()) {
            if (wm != null) {
                wm.removeViewImmediate(this);
            }
        }
        wm = null;
        instance = null;
    }
    public boolean SupportAndroidVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public void close() {
        destroy();
    }

    /**
     * Maps a density to one of five sizes by upper bound; for example 160 gives 48, and 480 falls
     * past 320 and gives 108.
     */
    private int dpi(int densityDpi) {
        int dpi;
        if (densityDpi <= 120) {
            dpi = 36;
        } else if (densityDpi <= 160) {
            dpi = 48;
        } else if (densityDpi <= 240) {
            dpi = 72;
        } else if (densityDpi <= 320) {
            dpi = 96;
        } else {
            dpi = 108;
        }
        return dpi;
    }

}
