/*
 * Plays a guide video in a dialog. initView sets the title, configures the player's controller
 * once and registers an OnShowListener. On each show, and only while the user is logged in, the
 * day-task request runs and the returned video_url is started. The back button and the back key
 * both go through dismiss, which calls videoPause before the dialog closes.
 */
package com.pelvitec.sy.plugin.home.newtop;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.HostBaseDialog;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.gift.task.TaskListBean;
import com.pelvitec.sy.plugin.gift.task.TaskPresenter;
import com.pelvitec.sy.plugin.syvideo.videocontroller.StandardVideoController;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.CompleteView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.ErrorView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.GestureView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.PrepareView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.VodControlView;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.BaseVideoView;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.VideoView;

public class Item2TeachDialog extends HostBaseDialog {
    private VideoView mVideoView;

    public Item2TeachDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View v) {
        v.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView tvTitleBarTitle = v.findViewById(R.id.tv_title_bar_title);
        tvTitleBarTitle.setText("新手引导");

        mVideoView = v.findViewById(R.id.game_video_player);
        initVideoView();

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                getData();
            }
        });
    }

    private void getData() {
        // Without a login no request is made, so no URL is ever set on the player.
        if (!Constants007.isLogin) return;
        TaskPresenter.getDayTask(new HttpCallBack<TaskListBean>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(TaskListBean taskListBean) {
                // videoStart ignores an empty URL, so a task list without a video leaves the
                // player as it was.
                videoStart(taskListBean.getVideo_url());
            }
        });
    }

    @Override
    public void dismiss() {
        // videoPause runs before super.dismiss, so a playing video is released along with the
        // dialog. Both back paths reach this override.
        videoPause();
        super.dismiss();
    }

    public void initVideoView() {
        Context context = mVideoView.getContext();

        // The controller gets its components in this order: prepare, complete, error, control bar,
        // gestures. It is attached to the player only after all of them and its settings are in
        // place.
        StandardVideoController controller = new StandardVideoController(context);
        controller.setEnableOrientation(true);

        PrepareView prepareView = new PrepareView(context);//准备播放界面
        prepareView.setClickStart();
        controller.addControlComponent(prepareView);
        controller.addControlComponent(new CompleteView(context));//自动完成播放界面
        controller.addControlComponent(new ErrorView(context));//错误界面

        VodControlView vodControlView = new VodControlView(context);
        vodControlView.showBottomProgress(false);
        controller.addControlComponent(vodControlView);
        controller.addControlComponent(new GestureView(context));//手势操作view

        controller.setCanChangePosition(true);//设置控制器可以拖动或点击切换播放位置
        mVideoView.setVideoController(controller);
        mVideoView.addOnStateChangeListener(mOnStateChangeListener);
    }

    public void videoStart(String url) {
        if (TextUtils.isEmpty(url)) return;
        // The earlier source is released before the new URL is set, so each show replaces any
        // earlier playback with a fresh start of the returned URL.
        mVideoView.release();
        mVideoView.setUrl(url);
        mVideoView.start();
    }

    /**
     * Releases only while playing. In any other state the player is left as it is.
     */
    public void videoPause() {
        if (mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYING) {
            mVideoView.release();
        }
    }

    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == VideoView.STATE_PREPARED) {
                mVideoView.getVideoSize();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.home_second_teach_layout;
    }


}
