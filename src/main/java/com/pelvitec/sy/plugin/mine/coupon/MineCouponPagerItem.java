/*
 * Builds one tab page of the coupon list: a RecyclerView whose holders draw DayCouponBean items.
 * Its data comes one page at a time from CouponPresenter.myCoupon, using the tab's type. Loading
 * begins with an explicit loadingData call, and later pages are requested when scrolling reaches
 * the last item. loadingData allows one request per second and stops once the list held reaches
 * the server's total. Each successful answer is appended to mAllLists, then loadNextPageData gives
 * the adapter only the slice for mCurrentPage and advances the page. reloadData resets this state
 * to start over.
 */
package com.pelvitec.sy.plugin.mine.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.gift.task.DayCouponBean;
import com.pelvitec.sy.utils.LogUtils;

import java.util.List;

public class MineCouponPagerItem extends PercentRelativeLayout {
    public RecyclerView recyclerView;
    public View view_empty;

    private MyCouponAdapter adapter;
    private int mCurrentPage = 1;//加载数据页码
    /**
     * Every item received so far; null until the first answer, after which the first page's list
     * object is kept and later pages are appended into it.
     */
    private List<DayCouponBean> mAllLists;//总数据
    private int mPageSize = 10;
    /**
     * Server-reported total; the starting 10 only matters until the first answer replaces it.
     */
    private int mTotal = 10;
    /**
     * Time of the last request sent, for the one-second throttle.
     */
    private long lastRequest = 0;
    private int mFragmentType;//类型 1:未使用 2:已使用 3:已过期

    public MineCouponPagerItem(Context context, int fragmentType) {
        super(context);
        this.mFragmentType = fragmentType;
        // Inflated against this view for its layout params, then added by hand because
        // attachToRoot is false.
        View rootView = LayoutInflater.from(context).inflate(R.layout.mine_coupon_list_view, this, false);
        addView(rootView);
        initView(rootView);
        setAdapter();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_mine_pay_list);
        view_empty = view.findViewById(R.id.view_empty);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        adapter = new MyCouponAdapter(mFragmentType);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = llm.getChildCount();
                int itemCount = llm.getItemCount();
                int pastVisibleItems = llm.findFirstVisibleItemPosition();
                // True when the last adapter item is on screen, e.g. 10 items, first visible 4, 6
                // visible gives 4 + 6 >= 10; findFirstVisibleItemPosition is -1 with nothing laid
                // out. This fires on every scroll event, so loadingData's throttle and total check
                // limit the requests.
                if ((visibleItemCount + pastVisibleItems) >= itemCount && pastVisibleItems >= 0) {
                    loadingData(mCurrentPage, mPageSize);
                }
            }
        });
    }

    public void loadingData() {
        loadingData(mCurrentPage, mPageSize);
    }

    /**
     * Drops what is held and loads the first page again.
     */
    public void reloadData() {
        mAllLists = null;
        mCurrentPage = 1;
        // Zeroing lastRequest lets the reload pass the one-second throttle even right after a
        // request, and the nulled list lets it pass the total check.
        lastRequest = 0;
        adapter.clearData();
        adapter.notifyDataSetChanged();
        loadingData();
    }

    public void loadingData(int page, int size) {
        long currentTime = System.currentTimeMillis();
        // A call within 1000 ms of the previous request is dropped, not queued, and lastRequest is
        // stamped before the answer arrives.
        if (currentTime - lastRequest < 1000) return;
        lastRequest = currentTime;

        // E.g. total 23 with page size 10: once three pages hold 23 items, 23 >= 23 and no further
        // request is sent.
        if (mAllLists != null && mAllLists.size() >= mTotal) {
            LogUtils.d("不再请求后台loadingData ");
            return;
        }
        CouponPresenter.myCoupon(mFragmentType, page, size, new HttpCallBack<MyCoupon>() {
            @Override
            public void onSuccess(MyCoupon data) {
                // A page asked for twice (a scroll more than a second later, while its answer was
                // on the way) is taken once: the later answer finds mCurrentPage moved on.
                if (page != mCurrentPage) return;
                // The total is refreshed from every answer, not just the first.
                mTotal = data.total;

                if (mAllLists == null) {
                    mAllLists = data.getList();
                } else {
                    mAllLists.addAll(data.getList());
                }

                loadNextPageData(mAllLists);
            }

            // A failed request leaves mCurrentPage where it was, so the next scroll past the
            // throttle asks for the same page again.
            @Override
            public void onError(Exception e) {


            }
        });
    }

    //加载所选页面数据
    private void loadNextPageData(List<DayCouponBean> lists) {
        int size = lists.size();
        // E.g. page size 10: when page 2 arrives mAllLists holds 20 items and mCurrentPage is 2,
        // so startIndex is 10, endIndex 20, and items 10 to 19 are added; a last page of 3 items
        // clips endIndex to 23.
        int startIndex = (mCurrentPage - 1) * mPageSize;
        // With no items for this page, such as an empty answer, the page number is not advanced
        // and the same page is requested next time.
        if (startIndex >= size) {
            return;
        }
        int endIndex = startIndex + mPageSize;
        if (endIndex > size) {
            endIndex = size;
        }
        List<DayCouponBean> subLists = lists.subList(startIndex, endIndex);
        // The page advances only after a slice is added, which is what lets onSuccess discard a
        // late duplicate answer for the same page.
        mCurrentPage++;
        adapter.addData(subLists);

        adapter.notifyDataSetChanged();
    }

    /**
     * Creates holders that carry the tab type; item storage through addData and clearData comes
     * from BaseRecyclerAdapter.
     */
    static class MyCouponAdapter extends BaseRecyclerAdapter<DayCouponBean> {

        private int mFragmentType;

        public MyCouponAdapter(int fragmentType) {
            this.mFragmentType = fragmentType;
        }

        @Override
        public BaseRecyclerViewHolder<DayCouponBean> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CouponItemHolder(inflateView(viewGroup, R.layout.my_coupon_list_item), mFragmentType);
        }

    }

    static class CouponItemHolder extends BaseRecyclerViewHolder<DayCouponBean> {
        private TextView my_coupon_money;
        private TextView my_coupon_content;
        private TextView my_coupon_type;
        private TextView my_coupon_title;
        private TextView my_coupon_limit;
        private TextView my_coupon_end_time;
        private View my_coupon_left_bg;
        private ImageView iv_my_coupon_check;

        private int mFragmentType;


        public CouponItemHolder(View itemView, int fragmentType) {
            super(itemView);
            my_coupon_money = itemView.findViewById(R.id.my_coupon_money);
            my_coupon_content = itemView.findViewById(R.id.my_coupon_content);
            my_coupon_type = itemView.findViewById(R.id.my_coupon_type);
            my_coupon_title = itemView.findViewById(R.id.my_coupon_title);
            my_coupon_limit = itemView.findViewById(R.id.my_coupon_limit);
            my_coupon_end_time = itemView.findViewById(R.id.my_coupon_end_time);
            my_coupon_left_bg = itemView.findViewById(R.id.my_coupon_left_bg);
            iv_my_coupon_check = itemView.findViewById(R.id.iv_my_coupon_check);
            this.mFragmentType = fragmentType;
        }


        @Override
        public void onBindView(DayCouponBean data, int position) {
            my_coupon_money.setText(data.getPar_value());
            // The minimum-spend limit and the applicable-game text are wrapped in fixed display
            // phrases; par value, name and end time are shown as given.
            my_coupon_content.setText("满" + data.getLimit() + "元可用");
            my_coupon_title.setText(data.getName());
            my_coupon_limit.setText("适用于：《" + data.getSent_value() + "》");
            my_coupon_end_time.setText("到期时间：" + data.getEnd_time());
            // Types 1, 2 and 3 each choose a label text and colored background; any other value
            // changes neither.
            if (data.getType() == 1) {
                my_coupon_type.setBackgroundResource(R.drawable.item_btn_red_bg_4dp_f44236);
                my_coupon_type.setText("通用");
            } else if (data.getType() == 2) {
                my_coupon_type.setBackgroundResource(R.drawable.item_btn_yellow_bg_4dp);
                my_coupon_type.setText("首充");
            } else if (data.getType() == 3) {
                my_coupon_type.setBackgroundResource(R.drawable.item_btn_blue_bg_4dp_0d);
                my_coupon_type.setText("续充");
            }

            // mFragmentType is fixed per adapter, so every holder in a tab takes the same branch:
            // used and expired tabs gray the left background and show their stamp icon, while tab
            // 1 leaves both as inflated.
            if (mFragmentType == 2) {
                my_coupon_left_bg.setBackgroundResource(R.mipmap.coupon_left_bg_gray);
                iv_my_coupon_check.setVisibility(VISIBLE);
                iv_my_coupon_check.setImageResource(R.mipmap.coupon_right_icon_shiyong);
            } else if (mFragmentType == 3) {
                my_coupon_left_bg.setBackgroundResource(R.mipmap.coupon_left_bg_gray);
                iv_my_coupon_check.setVisibility(VISIBLE);
                iv_my_coupon_check.setImageResource(R.mipmap.coupon_right_icon_guoqi);
            }

        }
    }

}
