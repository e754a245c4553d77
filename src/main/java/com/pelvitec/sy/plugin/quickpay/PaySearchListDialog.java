/*
 * Searches games by typed text, page by page, and returns the tapped game to a SearchGameListener.
 * A search starts from the keyboard action, from each edit that leaves text in the box, or from
 * the search icon. Each of these resets page to 1 and calls searchGameList, which asks
 * QuickPayPresenter.getSelectGame for that page. Page 1 results replace the list and later pages
 * are appended. When scrolling comes to rest on a list of at least page*10 items, the next page is
 * loaded. page and mSearchStr are shared by all these paths and by the result callback, which uses
 * them to drop answers to superseded requests.
 */
package com.pelvitec.sy.plugin.quickpay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.base.ItemClickListener;
import com.pelvitec.sy.plugin.bean.FindGameBean;
import com.pelvitec.sy.utils.GlideUtil;
import com.pelvitec.sy.utils.ToastUtil;

import java.util.List;

public class PaySearchListDialog extends BaseDialog {

    private Context mContext;
    private RecyclerView gameList;
    private SearchAdapter searchAdapter;
    EditText searchEt;
    private SearchGameListener listener;

    public void setListener(SearchGameListener listener) {
        this.listener = listener;
    }

    public PaySearchListDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        searchEt = findViewById(R.id.et_search_game);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Searches on an explicit search action, or on an unspecified action that came
                // with a key event such as an Enter press. An unspecified action with no key event
                // returns false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (keyEvent != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        mSearchStr = searchEt.getText().toString();
                        initPage();
                        searchGameList();
                        return true;
                    }
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit that leaves text in the box starts a search. Clearing the box starts
                // none, so the last results stay on screen.
                if (editable == null) return;
                String inputText = editable.toString();
                if (TextUtils.isEmpty(inputText)) return;
                mSearchStr = searchEt.getText().toString();
                initPage();
                searchGameList();
            }
        });
        // Unlike the keyboard and text-change paths, the icon turns down an empty query with a
        // toast.
        findViewById(R.id.iv_search_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchStr = searchEt.getText().toString();
                if (TextUtils.isEmpty(mSearchStr)) {
                    ToastUtil.makeText(mContext, "请输入想要找的内容");
                    return;
                }
                initPage();
                searchGameList();
            }
        });
        gameList = view.findViewById(R.id.rv_search_game_list);
        gameList.setLayoutManager(new LinearLayoutManager(mContext));
        searchAdapter = new SearchAdapter();
        // The dialog closes before the game is handed back, and the size check skips positions
        // past the data. page goes back to 1 for the next use.
        searchAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dismiss();
                if (searchAdapter.getData().size() > position) {
                    FindGameBean gameBean = searchAdapter.getData().get(position);
                    page = 1;
                    if (listener != null) {
                        listener.callBack(gameBean);
                    }
                }
            }
        });
        gameList.setAdapter(searchAdapter);
        gameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // More is loaded only while the earlier pages came back full. With page 1 and
                    // 10 items, 10 >= 10, so page 2 is requested; with 7 items, 7 < 10 and paging
                    // stops. The null check covers an adapter that has no data yet.
                    if (searchAdapter.getData() != null && searchAdapter.getData().size() >= page * 10) {
                        page++;
                        searchGameList();
                    }
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    /**
     * Current page, counted from 1. The scroll listener advances it, and initPage resets it before
     * each new search.
     */
    int page = 1;
    /**
     * Query of the latest request. It starts empty and is rewritten by every search path and by
     * searchGameList(String).
     */
    String mSearchStr = "";

    public void initPage() {
        page = 1;
    }


    /**
     * Repeats the stored query; the scroll listener uses this to fetch the next page.
     */
    public void searchGameList() {
        searchGameList(mSearchStr);
    }

    public void searchGameList(String text) {
        // A null query sends nothing. The text becomes the current query before the request, so
        // the callback can compare against it.
        if (text == null) return;
        this.mSearchStr = text;
        // The page is captured in a final local because the field can change before the answer
        // arrives, through a new search or another scroll.
        final int requestPage = page;
        QuickPayPresenter.getSelectGame(page, text, new HttpCallBack<List<FindGameBean>>() {
            @Override
            public void onSuccess(List<FindGameBean> findGameBeans) {
                // An answer to an older query or page came after a newer search: drop it.
                if (requestPage != page || !text.equals(mSearchStr)) return;
                // The list is cleared only when page 1 arrives, so old results stay visible until
                // the new ones are in. A later page with no results adds nothing.
                if (page == 1) searchAdapter.clearData();
                if (findGameBeans != null && findGameBeans.size() > 0) {
                    searchAdapter.addData(findGameBeans);
                    searchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.pay_search_list_dialog;
    }

    @Override
    public void onBackPressed() {
        // dismiss() runs after the default back handling, so the back key always closes the
        // dialog.
        super.onBackPressed();
        dismiss();

    }

    public static class SearchAdapter extends BaseRecyclerAdapter<FindGameBean> {

        @Override
        public BaseRecyclerViewHolder<FindGameBean> onCreateViewHolder(ViewGroup parent, int viewType) {
            final SearchItemHolder viewHolder = new SearchItemHolder(inflateView(parent, R.layout.search_home_fragment2_item));
            // The click listener is wired once per holder and reads the adapter position at click
            // time, so a recycled row reports its current position.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder<FindGameBean> holder, int position) {
            super.onBindViewHolder(holder, position);
        }


    }

    static class SearchItemHolder extends BaseRecyclerViewHolder<FindGameBean> {
        private View item;
        private ImageView gameIcon;
        private TextView gameNameTx, typeName, item_game_time;
        private TextView item_game_youhuiquan, item_game_huodong, tv_list_game_discount, item_game_gift, item_game_subscribe;

        public SearchItemHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item_find_game_item);
            gameIcon = itemView.findViewById(R.id.item_find_game_icon);
            gameNameTx = itemView.findViewById(R.id.item_game_name);
            typeName = itemView.findViewById(R.id.item_game_type_name);
            item_game_time = itemView.findViewById(R.id.item_game_time);
            item_game_youhuiquan = itemView.findViewById(R.id.item_game_youhuiquan);
            item_game_huodong = itemView.findViewById(R.id.item_game_huodong);
            tv_list_game_discount = itemView.findViewById(R.id.tv_list_game_discount);
            item_game_gift = itemView.findViewById(R.id.item_game_gift);
            item_game_subscribe = itemView.findViewById(R.id.item_game_subscribe);

        }

        @Override
        public void onBindView(FindGameBean gameBean, int position) {
            gameNameTx.setText(gameBean.getGame_name());
            // When is_bt equals "正常" only the type is shown. Any other value is appended after a
            // middle dot, e.g. type A with is_bt B shows "A·B".
            if (TextUtils.equals("正常", gameBean.getIs_bt())) {
                typeName.setText(gameBean.getType());
            } else {
                typeName.setText(gameBean.getType() + "·" + gameBean.getIs_bt());
            }
            item_game_time.setText(gameBean.getService_time());
            GlideUtil.roundCenterCropGif(gameBean.getIcon(), gameIcon);

            // Each badge shows only when its count is above zero. It is set explicitly both ways
            // so a recycled row never keeps a badge from an earlier game.
            if (gameBean.getCoupon_num() > 0) {
                item_game_youhuiquan.setVisibility(View.VISIBLE);
            } else {
                item_game_youhuiquan.setVisibility(View.GONE);
            }

            if (gameBean.getActivities_num() > 0) {
                item_game_huodong.setVisibility(View.VISIBLE);
            } else {
                item_game_huodong.setVisibility(View.GONE);
            }

            if (gameBean.getGift_num() > 0) {
                item_game_gift.setVisibility(View.VISIBLE);
            } else {
                item_game_gift.setVisibility(View.GONE);
            }

            // This test is the reverse of the counts above: any non-zero subscribe value shows the
            // badge, including a negative one.
            if (gameBean.getSubscribe() == 0) {
                item_game_subscribe.setVisibility(View.GONE);
            } else {
                item_game_subscribe.setVisibility(View.VISIBLE);
            }
            // The discount is shown followed by 折, e.g. a discount of 3 shows "3折".
            tv_list_game_discount.setText(gameBean.getDiscount() + "折");
        }
    }

    public interface GameItemClickListener {
        void onItemClick(FindGameBean gameBean);
    }

}
