/*
 * Shows a list of URL strings, always treating position 0 as a video and every later position as a
 * picture. The adapter keeps the video holder it created so that onResume can start the video
 * again from the stored URL and onPause can release it while it plays. The video holder builds its
 * player controller on bind rather than at creation.
 */
package com.pelvitec.sy.plugin.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.syvideo.videocontroller.StandardVideoController;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.CompleteView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.ErrorView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.GestureView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.PrepareView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.VodControlView;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.BaseVideoView;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.VideoView;
import com.pelvitec.sy.utils.GlideUtil;

public class GamePicAdapter extends BaseRecyclerAdapter<String> {

    @Override
    public BaseRecyclerViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0, so at most the first row is a video.
        if (0 == viewType) {
            videoItemHolder = new VideoItemHolder(inflateView(parent, R.layout.game_detail_video_item));
            return videoItemHolder;
        }
        FigureItemHolder figureItemHolder = new FigureItemHolder(inflateView(parent, R.layout.game_detail_pic_item));
        // The click listener is attached once when the holder is created, not on each bind.
        figureItemHolder.figureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(1);
                }
            }
        });

        return figureItemHolder;
    }

    VideoItemHolder videoItemHolder;

    /**
     * Starts the video from the beginning on every call, since videoStart releases first; it does
     * nothing without a video holder or with an empty URL.
     */
    public void onResume() {
        if (null != videoItemHolder) {
            videoItemHolder.videoStart();
        }
    }

    /**
     * Delegates to the video holder, which releases only while playing.
     */
    public void onPause() {
        if (null != videoItemHolder) {
            videoItemHolder.videoPause();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 (video); every other position gives 1 (picture).
        if (0 == position) {
            return 0;
        } else {
            return 1;
        }
    }

    static class VideoItemHolder extends BaseRecyclerViewHolder<String> {
        private VideoView mVideoView;

        public VideoItemHolder(View itemView) {
            super(itemView);
            mVideoView = itemView.findViewById(R.id.game_video_player);
        }

        /**
         * Null until onBindView runs, so videoStart does nothing before the first bind.
         */
        private String videoUrl = null;

        /**
         * Unlike GameFigureAdapter's version, there is no playing-state check, so a call during
         * playback releases the player and restarts it.
         */
        public void videoStart() {
            if (!TextUtils.isEmpty(videoUrl)) {
                mVideoView.release();
                mVideoView.setUrl(videoUrl);
                mVideoView.start();
            }
        }

        public void videoPause() {
            // Only a playing video is released; other states are left alone.
            if (mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYING) {
                mVideoView.release();
            }
        }

        @Override
        public void onBindView(String url, int position) {

            videoUrl = url;
            // An empty URL hides the player and returns before any controller is attached.
            if (TextUtils.isEmpty(videoUrl)) {
                mVideoView.setVisibility(View.GONE);
                return;
            }

            Context context = mVideoView.getContext();
            // The controller is set up the same way as in GameFigureAdapter, but here it is
            // rebuilt each time the holder is bound.
            StandardVideoController controller = new StandardVideoController(context);
            controller.setEnableOrientation(false);
            PrepareView prepareView = new PrepareView(context);//准备播放界面
            prepareView.setClickStart();
            controller.addControlComponent(prepareView);
            controller.addControlComponent(new CompleteView(context));//自动完成播放界面
            controller.addControlComponent(new ErrorView(context));//错误界面
            VodControlView vodControlView = new VodControlView(context);//点播控制条
            //是否显示底部进度条。默认显示
            vodControlView.showBottomProgress(false);
            controller.addControlComponent(vodControlView);
            controller.addControlComponent(new GestureView(context));//滑动控制视图

            controller.setCanChangePosition(true);//设置 是否 可以进度快进
            mVideoView.setVideoController(controller);


            mVideoView.addOnStateChangeListener(mOnStateChangeListener);
        }

        /**
         * Acts only on STATE_PREPARED; player state changes such as fullscreen are ignored.
         */
        private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == BaseVideoView.STATE_PREPARED) {
                    mVideoView.getVideoSize();
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {
            }
        };
    }

    /**
     * Static, because taps are wired in onCreateViewHolder and the holder needs nothing from the
     * adapter.
     */
    static class FigureItemHolder extends BaseRecyclerViewHolder<String> {
        private ImageView figureImg;

        public FigureItemHolder(View itemView) {
            super(itemView);
            figureImg = itemView.findViewById(R.id.iv_game_detail_pic);
        }

        @Override
        public void onBindView(String imgUrl, int listPosition) {
            // An empty URL loads nothing and leaves the image as it was.
            if (!TextUtils.isEmpty(imgUrl)) {
                GlideUtil.roundCenterCropDraw(imgUrl, figureImg);
            }
        }

    }
}
