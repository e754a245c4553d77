/*
 * Search screen for the games that take the VIP card. It loads the full list on creation, searches
 * the typed keyword when the search button is tapped, and reloads the full list whenever the box
 * becomes empty. Each query goes through GiftPresenter.getVipCardGame with game type 0. A
 * successful query replaces the adapter's rows; a failed one hides the list.
 */
package com.pelvitec.sy.plugin.vip;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.plugin.gift.GiftPresenter;

import java.util.List;

public class VipCardGameSearchFragment  extends BaseFragment {
    private SYPluginActivity mActivity;

    private VipCardGameListAdapter gameAdapter;
    private RecyclerView card_search_game_rv;
    private EditText card_search_game_to_search_et;
    private ImageView card_search_game_edit_clear_iv;
    private TextView card_search_game_search_tv;
    private List<FindGameBean> mFindGameBeanList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SYPluginActivity; any other activity makes this cast throw.
        mActivity = (SYPluginActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_search_game_dialog_007;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back closes the whole host activity, not just this fragment.
        view.findViewById(R.id.iv_back).setOnClickListener(v -> mActivity.finish());
        card_search_game_rv  = view.findViewById(R.id.card_search_game_rv);
        card_search_game_to_search_et = view.findViewById(R.id.card_search_game_to_search_et);
        card_search_game_edit_clear_iv = view.findViewById(R.id.card_search_game_edit_clear_iv);
        card_search_game_search_tv = view.findViewById(R.id.card_search_game_search_tv);

        // Clearing the text fires afterTextChanged, which reloads the unfiltered list.
        card_search_game_edit_clear_iv.setOnClickListener(v ->{
            card_search_game_to_search_et.setText("");
        });

        card_search_game_to_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box triggers a query; typing does not search until the button is
                // used.
                if (TextUtils.isEmpty(s)) {
                    loadingGameListByTypes(0, "");
                }
            }
        });
        card_search_game_to_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This forwards to the search button only when a KeyEvent is present. With a null
                // event it returns false and leaves the action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        card_search_game_search_tv.callOnClick();
                        return true;
                    }
                }
                return false;
            }
        });

        card_search_game_rv.setLayoutManager(new LinearLayoutManager(mContext));
        gameAdapter = new VipCardGameListAdapter();
        card_search_game_rv.setAdapter(gameAdapter);
        loadData();
        // The keyword is read at tap time, so it is the box's current text.
        card_search_game_search_tv.setOnClickListener(v ->
                loadingGameListByTypes(0,card_search_game_to_search_et.getText().toString()));
    }


    void loadData(){
        loadingGameListByTypes(0,"");
    }


    /**
     * gameType is always 0 from this screen. An error hides the list until a search succeeds.
     */
    private void loadingGameListByTypes(int gameType, String keyword) {
        GiftPresenter.getVipCardGame(gameType,keyword,new HttpCallBack<List<FindGameBean>>() {
            @Override
            public void onError(Exception e) {
                card_search_game_rv.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<FindGameBean> data) {
                // Kept in a field; the adapter receives the same list.
                mFindGameBeanList = data;
                card_search_game_rv.setVisibility(View.VISIBLE);
                // Clearing before adding replaces the rows instead of appending, so repeated
                // searches do not pile up.
                gameAdapter.clearData();
                gameAdapter.addData(data);
                gameAdapter.notifyDataSetChanged();
            }
        });
    }
}
