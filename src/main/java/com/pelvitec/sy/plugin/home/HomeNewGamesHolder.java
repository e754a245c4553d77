/*
 * Home section that lists new games horizontally, plus a "more" link that posts an ActivityLife
 * event asking for the new-games screen.
 */
package com.pelvitec.sy.plugin.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.HomeNewGamesList;
import com.pelvitec.sy.plugin.event.ActivityLife;

import org.greenrobot.eventbus.EventBus;

public class HomeNewGamesHolder extends BaseRecyclerViewHolder<Object> {
    private RecyclerView recyclerView;
    private TextView moreTv;
    private HomeNewGameAdapter adapter;

    public HomeNewGamesHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.new_games_game_recycler);
        moreTv = itemView.findViewById(R.id.new_games_game_more_tv);

        // The event goes to the default EventBus, and whoever subscribes to mainToNewGame performs
        // the navigation.
        moreTv.setOnClickListener(view -> EventBus.getDefault().post(new ActivityLife(ActivityLife.mainToNewGame)));
    }

    @Override
    public void onBindView(Object data, int pos) {
        // Each bind builds a fresh adapter and layout manager, so the list shows only this
        // HomeNewGamesList's entries and nothing from an earlier bind. Any other data type leaves
        // the view as it was.
        if(data instanceof HomeNewGamesList){
            HomeNewGamesList newGamesList = (HomeNewGamesList) data;
            adapter = new HomeNewGameAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            // addData fills the adapter that was just attached, and notifyDataSetChanged makes the
            // RecyclerView lay out the new items.
            adapter.addData(newGamesList.getList());
            adapter.notifyDataSetChanged();
        }
    }

    private void setText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

}
