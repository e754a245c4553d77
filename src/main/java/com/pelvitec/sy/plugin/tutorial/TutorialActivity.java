/*
 * Plays a guide video whose URL comes from the daily task request, and only when the user is
 * logged in. onCreate binds the views before the controller is attached and before the request can
 * start playback. The lifecycle callbacks pause, resume and release the same player field. The
 * back control finishes the screen, releasing the player first if it is playing.
 */
package com.pelvitec.sy.plugin.tutorial;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.JYBaseActivity;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.gift.task.TaskListBean;
import com.pelvitec.sy.plugin.gift.task.TaskPresenter;
import com.pelvitec.sy.plugin.syvideo.videocontroller.StandardVideoController;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.VideoView;

public class TutorialActivity extends JYBaseActivity {


    VideoView player;
    ImageView iv_title_bar_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        initView();
        initVideoView();
        getData();

        initClickListener();
    }

    private void initClickListener() {
        iv_title_bar_back.setOnClickListener(v->{
            videoPause();
        });
    }


    private void initView() {
        player = findViewById(R.id.game_video_player);
        iv_title_bar_back = findViewById(R.id.iv_title_bar_back);
        TextView tv_title_bar_title = findViewById(R.id.tv_title_bar_title);
        tv_title_bar_title.setText("新手引导");
    }

    private void initVideoView() {


        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent("新手引导", false);
        player.setVideoController(controller);
    }


    private void getData(){
        // Without a login no request is made, so the player never gets a URL and stays idle.
        if(!Constants007.isLogin)return;
        TaskPresenter.getDayTask(new HttpCallBack<TaskListBean>() {
            @Override
            public void onSuccess(TaskListBean data) {
                String video_url = data.getVideo_url();
                // The callback can arrive after the screen has closed; checking isDestroyed avoids
                // starting a player that onDestroy has already released.
                if (!isDestroyed()) videoStart(video_url);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }




    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity closes only when the player
        // reports that it did not handle it.
        if (!player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public void videoStart(String url) {
        // A null or empty URL is ignored and leaves the player idle.
        if(!TextUtils.isEmpty(url)){
            player.setUrl(url);
            player.start();
        }
    }

    public void videoPause() {
        // Release happens here only while playing; in any other state the screen still finishes,
        // and onDestroy releases the player afterwards.
        if (player.getCurrentPlayState()==VideoView.STATE_PLAYING){
            player.release();
        }
        finish();
    }

}
