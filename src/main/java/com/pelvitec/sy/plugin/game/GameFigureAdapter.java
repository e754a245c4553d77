/*
 * Supplies the detail strip with FiveFigure items and picks each row's layout from the item's
 * type: 1 a portrait picture, 3 a video player, and any other value a landscape picture. The
 * adapter remembers the video holder it created so that videoPause, which the dialog calls when
 * the activity pauses, can release a playing video. Picture rows report taps through the base
 * adapter's item click listener, passing the row's list position.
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
import com.pelvitec.sy.plugin.game.bean.FiveFigure;
import com.pelvitec.sy.plugin.syvideo.videocontroller.StandardVideoController;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.CompleteView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.ErrorView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.GestureView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.PrepareView;
import com.pelvitec.sy.plugin.syvideo.videocontroller.component.VodControlView;
import com.pelvitec.sy.plugin.syvideo.videoplayer.player.VideoView;
import com.pelvitec.sy.utils.GlideUtil;

public class GameFigureAdapter extends BaseRecyclerAdapter<FiveFigure> {

    @Override
    public BaseRecyclerViewHolder<FiveFigure> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            return new FigureItemHolder(inflateView(parent, R.layout.game_detail_pic_item_por));
        } else if (3 == viewType) {
            // The field is overwritten by each new video holder, so it always points at the latest
            // one created.
            videoItemHolder = new VideoItemHolder(inflateView(parent, R.layout.game_detail_video_item));
            return videoItemHolder;
        } else {
            return new FigureItemHolder(inflateView(parent, R.layout.game_detail_pic_item_lan));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is used directly as the view type, so the values 1 and 3 here match
        // the branches in onCreateViewHolder.
        return data.get(position).getType();
    }

    /**
     * Null until a type-3 row has been created; videoPause checks for this.
     */
    VideoItemHolder videoItemHolder;

    public void videoPause() {
        if (null != videoItemHolder) {
            videoItemHolder.videoPause();
        }
    }

    /**
     * The controller and its components are built once per holder in the constructor, so rebinding
     * reuses them.
     */
    static class VideoItemHolder extends BaseRecyclerViewHolder<FiveFigure> {
        private VideoView videoView;

        public VideoItemHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.game_video_player);
            Context context = videoView.getContext();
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
            videoView.setVideoController(controller);
        }

        @Override
        public void onBindView(FiveFigure bean, int position) {
            // Binding starts playback at once, with no tap needed.
            videoStart(bean.getFigureUrl());
        }

        /**
         * release comes before setUrl so any earlier player is torn down before the new URL
         * starts; an empty URL does nothing.
         */
        public void videoStart(String videoUrl) {

            // A video that is playing is left running, so rebinding the holder does not restart it.
            if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYING) {
                return;
            }
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            videoView.release();
            videoView.setUrl(videoUrl);
            videoView.start();
        }

        public void videoPause() {
            // Only a playing video is released; other states are left alone.
            if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYING) {
                videoView.release();
            }
        }
    }

    /**
     * An inner class, not static, so it can read the adapter's mItemClickListener.
     */
    class FigureItemHolder extends BaseRecyclerViewHolder<FiveFigure> {
        public ImageView figureImg;

        public FigureItemHolder(View itemView) {
            super(itemView);
            figureImg = itemView.findViewById(R.id.iv_game_detail_Figure);
        }

        @Override
        public void onBindView(FiveFigure bean, int listPosition) {
            // An empty URL loads no image and sets no click listener, so the holder keeps whatever
            // it showed before.
            if (!TextUtils.isEmpty(bean.getFigureUrl())) {
                GlideUtil.roundCenterCropDraw(bean.getFigureUrl(), figureImg);

                // The listener is set again on each bind, capturing that bind's listPosition.
                figureImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(listPosition);
                        }
                    }
                });
            }
        }
    }
}
