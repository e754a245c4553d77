/*
 * Shows a horizontal strip of game media. Once the view exists, initPic gives the RecyclerView a
 * left-to-right LinearLayoutManager and a GamePicAdapter filled with six URL strings: a video
 * first, then the same image five times. The fragment's resume and pause are passed on to the
 * adapter so it can follow the page's lifecycle.
 */
package com.pelvitec.sy.plugin.game;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.game.bean.GameDetail;

import java.util.ArrayList;
import java.util.List;

public class GameVideoFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GamePicAdapter gamePicAdapter;

    GameDetail mGameDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.game_detail_video_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be found before initPic runs, because initPic sets the layout manager and adapter
        // on this view.
        recyclerView = view.findViewById(R.id.recyclerView);

        initPic();
    }

    private void initPic() {
        // HORIZONTAL with reverseLayout false lays the items left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        gamePicAdapter = new GamePicAdapter();

        //视频需要放在第一个
        List<String> stringList = new ArrayList<>();
        // Index 0 gets the video URL and indices 1 to 5 each get the same image URL, so the list
        // always holds six entries.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                stringList.add("https://files.example/video/aaaaa.mp4");
            } else {
                stringList.add("https://files.example/image/34_1683275601545657.jpg");
            }

        }

        // The data is given to the adapter before the adapter is attached to the RecyclerView.
        gamePicAdapter.setData(stringList);
        recyclerView.setAdapter(gamePicAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter stays null until initPic has run, so the call is skipped before then.
        if (gamePicAdapter != null) {
            gamePicAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gamePicAdapter != null) {
            gamePicAdapter.onPause();
        }
    }

}
