/*
 * Lets the user pick a coupon for a payment from a list that the server splits into usable and
 * unusable coupons. Before showing, the caller sets the amount, the game id, the account, the
 * coupon chosen so far and a CouponListener. On each show, loadingData fetches the coupons and
 * flattens them into mListData: a section title, then that section's coupons. CouponAdapter picks
 * a row holder from each item's class and available type. Only usable rows take clicks; a click
 * reports the new choice, or null to clear it, through the listener and closes the dialog.
 */
package com.pelvitec.sy.plugin.game.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.HttpCallBack;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.base.BaseRecyclerAdapter;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.base.ItemClickListener;
import com.pelvitec.sy.plugin.game.pay.bean.CouponTitle;
import com.pelvitec.sy.plugin.game.pay.bean.PayCouponBean;
import com.pelvitec.sy.plugin.game.pay.bean.PayCouponList;
import com.pelvitec.sy.plugin.mine.coupon.CouponPresenter;

import java.util.ArrayList;
import java.util.List;

public class PayCheckCouponDialog extends BaseDialog {
    /**
     * total_amount and platform_game_id must both be non-empty, or loadingData sends no request;
     * account is passed on without a check.
     */
    String platform_game_id;
    String account;
    String total_amount;

    private CouponAdapter adapter;
    public View view_empty;
    public  RecyclerView recyclerView;
    /**
     * The coupon the caller already chose. It marks that coupon in the list and turns a second tap
     * on it into a deselect.
     */
    private PayCouponBean payCoupon;
    public   CouponListener  mCouponListener;
    /**
     * CouponTitle and PayCouponBean items in display order. Click positions index into this list
     * because loadingData hands the same list to the adapter.
     */
    private List<Object> mListData;

    /**
     * Receives the picked coupon, or null when the user tapped the coupon that was already chosen.
     */
    public interface   CouponListener{
        void callBack(PayCouponBean couponBean);
    }


    public void setCouponListener(CouponListener couponListener) {
        mCouponListener = couponListener;
    }

    public void setPayCoupon(PayCouponBean payCoupon) {
        this.payCoupon = payCoupon;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setPlatform_game_id(String platform_game_id) {
        this.platform_game_id = platform_game_id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public PayCheckCouponDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Opens the coupon tips dialog on top of this one without closing this one.
        view.findViewById(R.id.iv_title_bar_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayCouponTipsDialog dialog = new PayCouponTipsDialog(mContext);
                dialog.show();
            }
        });
        recyclerView = view.findViewById(R.id.rv_pay_coupon_list);
        view_empty = view.findViewById(R.id.view_empty);

        // Must run after recyclerView is looked up above, since setAdapter uses it at once.
        setAdapter();

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                loadingData();
            }
        });
    }

    public  RecyclerView getRecyclerView(){
    return  recyclerView;
    }

    public void setAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CouponAdapter();
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The checks skip clicks that come before any data has loaded or that fall past
                // the end of the list. Title items fail the instanceof test and are ignored.
                if (mListData!=null&&mListData.size()>position){
                    Object  item = mListData.get(position);
                    if (item instanceof  PayCouponBean){
                        PayCouponBean couponBean = (PayCouponBean) item;

                        // Example: with payCoupon id 7, tapping coupon 7 calls back null and
                        // tapping coupon 9 calls back coupon 9. With no earlier choice, any tapped
                        // coupon is returned. The dialog closes in every case that reaches this
                        // point.
                        if (payCoupon!=null){
                            if (payCoupon.getId() == couponBean.getId()){
                                if ( mCouponListener!=null){
                                    mCouponListener.callBack(null);
                                }
                            }else {
                                if ( mCouponListener!=null){
                                    mCouponListener.callBack(couponBean);
                                }
                            }
                        }else {
                            if ( mCouponListener!=null){
                                mCouponListener.callBack(couponBean);
                            }
                        }

                        dismiss();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Each success builds a new list. With 2 usable and 1 unusable coupon it yields
     * [title(available_count, 1), c1, c2, title(not_available_count, 2), c3], whose view types are
     * 0, 1, 1, 0, 2. A section whose list is null or empty adds no title. Errors are ignored, so
     * the earlier rows stay.
     */
    public void loadingData(){
        if (TextUtils.isEmpty(total_amount)||TextUtils.isEmpty(platform_game_id)){
            return;
        }
       CouponPresenter.getCoupon(total_amount,platform_game_id, account, new HttpCallBack<PayCouponList>() {
           @Override
           public void onSuccess(PayCouponList result) {

                mListData = new ArrayList<>();

                List<PayCouponBean> myAvailableCoupon = result.getAvailable();
                List<PayCouponBean> myNotAvailableCoupon = result.getNot_available();

                if (myAvailableCoupon!=null&&myAvailableCoupon.size()>0){
                    CouponTitle title = new CouponTitle(result.getAvailable_count(),1);
                    mListData.add(title);

                    for (PayCouponBean couponBean : myAvailableCoupon){
                        // Tagging each coupon with its section lets getItemViewType pick the
                        // holder from the item alone.
                        couponBean.setAvailable_type(1);
                        mListData.add(couponBean);
                    }
                }

                if (myNotAvailableCoupon!=null&&myNotAvailableCoupon.size()>0){
                    CouponTitle title = new CouponTitle(result.getNot_available_count(),2);
                    mListData.add(title);

                    for (PayCouponBean couponBean : myNotAvailableCoupon){
                        couponBean.setAvailable_type(2);
                        mListData.add(couponBean);
                    }
                }

                adapter.setData(mListData);
                // Set before notifyDataSetChanged so that holders created for the refresh receive
                // the chosen coupon's id.
                adapter.setPayCoupon(payCoupon);
                adapter.notifyDataSetChanged();
           }

           @Override
           public void onError(Exception e) {

           }
       });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.pay_check_coupon_list_view;
    }


    /**
     * Three row kinds: 0 is a section title, 1 a usable coupon and 2 an unusable coupon. Only kind
     * 1 gets a click listener.
     */
    static class CouponAdapter extends BaseRecyclerAdapter<Object> {
        @Override
        public BaseRecyclerViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType==0){
                return new TitleItemHolder(inflateView(parent, R.layout.pay_check_coupon_list_title_item));
            }else if (viewType==1){
                CouponItemHolder couponItemHolder =  new CouponItemHolder(inflateView(parent, R.layout.my_coupon_list_item));
                // The click reports getAdapterPosition at click time, so a holder that has been
                // rebound to another row reports its current position.
                couponItemHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener!=null){
                            mItemClickListener.onItemClick(couponItemHolder.getAdapterPosition());
                        }
                    }
                });
                // The checked id is fixed when the holder is created, from whatever payCoupon the
                // adapter holds then; -1 marks no coupon.
                if (payCoupon!=null){
                    couponItemHolder.setUserCheckId(payCoupon.getId());
                }else {
                    couponItemHolder.setUserCheckId(-1);
                }
                return  couponItemHolder;
            }else {
                return new  UnavailableCouponItemHolder(inflateView(parent, R.layout.pay_check_coupon_list_item_no));
            }
        }

        private PayCouponBean payCoupon;

        public   void  setPayCoupon(PayCouponBean payCoupon){
            this.payCoupon = payCoupon;
        }

        /**
         * Relies on data holding only CouponTitle and PayCouponBean items; any other object fails
         * the cast. Any available type other than 1 is treated as unusable.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = data.get(position);
            if (item instanceof  CouponTitle){
                return 0;
            }else {
                PayCouponBean payCouponBean = (PayCouponBean) item;
                if ( payCouponBean.getAvailable_type()==1){
                    return 1;
                }else {
                    return 2;
                }
            }

        }
    }

    /**
     * 可用的
     */
    static class CouponItemHolder extends BaseRecyclerViewHolder<Object> {

        private TextView my_coupon_money;
        private TextView my_coupon_content;
        private TextView my_coupon_type;
        private TextView my_coupon_title;
        private TextView my_coupon_limit;
        private TextView my_coupon_end_time;
        private ImageView  iv_coupon_check;
        public  View item;

        public CouponItemHolder(View view) {
            super(view);
            item = view.findViewById(R.id.game_coupon_group);
            my_coupon_money = view.findViewById(R.id.my_coupon_money);
            my_coupon_content = view.findViewById(R.id.my_coupon_content);
            my_coupon_type = view.findViewById(R.id.my_coupon_type);
            my_coupon_title = view.findViewById(R.id.my_coupon_title);
            my_coupon_limit = view.findViewById(R.id.my_coupon_limit);
            my_coupon_end_time = view.findViewById(R.id.my_coupon_end_time);
            iv_coupon_check = view.findViewById(R.id.iv_coupon_check);
        }

        /**
         * 外部传入。
         */
        private  int  userCheckId  = -1;

        public   void  setUserCheckId(int checkId){
            userCheckId = checkId;
        }

        @Override
        public void onBindView(Object data, int position) {
            PayCouponBean couponBean = (PayCouponBean) data;

            // The check icon is always visible; only its image shows whether this row's id equals
            // userCheckId.
            iv_coupon_check.setVisibility(View.VISIBLE);
            if (userCheckId==couponBean.getId()){
                iv_coupon_check.setImageResource(R.mipmap.icon_coupon_check);
            }else {
                iv_coupon_check.setImageResource(R.mipmap.icon_coupon_check_no);
            }

            my_coupon_money.setText(couponBean.getPar_value());
            my_coupon_content.setText("满"+couponBean.getLimit()+"元可用");
            my_coupon_title.setText(couponBean.getName());
            my_coupon_limit.setText("适用于：《"+couponBean.getSent_value()+"》");
            my_coupon_end_time.setText("到期时间："+couponBean.getEnd_time());
            // Types 1, 2 and 3 each set both the background and the label. Any other type leaves
            // the type view as the layout or an earlier bind of this holder left it.
            if (couponBean.getType()==1){
                my_coupon_type.setBackgroundResource(R.drawable.item_btn_red_bg_4dp_f44236);
                my_coupon_type.setText("通用");
            }else if (couponBean.getType()==2){
                my_coupon_type.setBackgroundResource(R.drawable.item_btn_yellow_bg_4dp);
                my_coupon_type.setText("首充");
            }else  if (couponBean.getType()==3){
                my_coupon_type.setBackgroundResource(R.drawable.item_btn_blue_bg_4dp_0d);
                my_coupon_type.setText("续充");
            }
        }
    }

    /**
     * 不可用的
     */
    static class UnavailableCouponItemHolder extends BaseRecyclerViewHolder<Object> {

        private TextView my_coupon_money;
        private TextView my_coupon_content;
        private TextView my_coupon_type;
        private TextView my_coupon_title;
        private TextView my_coupon_limit;
        private TextView my_coupon_end_time;
        private TextView tv_available_content;

        public UnavailableCouponItemHolder(View view) {
            super(view);
            my_coupon_money = view.findViewById(R.id.my_coupon_money);
            my_coupon_content = view.findViewById(R.id.my_coupon_content);
            my_coupon_type = view.findViewById(R.id.my_coupon_type);
            my_coupon_title = view.findViewById(R.id.my_coupon_title);
            my_coupon_limit = view.findViewById(R.id.my_coupon_limit);
            my_coupon_end_time = view.findViewById(R.id.my_coupon_end_time);
            tv_available_content = view.findViewById(R.id.tv_available_content);
        }

        /**
         * Binds the same fields as the usable holder, without a check icon, and adds the coupon's
         * message line.
         */
        @Override
        public void onBindView(Object data, int position) {
            PayCouponBean couponBean = (PayCouponBean) data;

            my_coupon_money.setText(couponBean.getPar_value());
            my_coupon_content.setText("满"+couponBean.getLimit()+"元可用");
            my_coupon_title.setText(couponBean.getName());
            my_coupon_limit.setText("适用于：《"+couponBean.getSent_value()+"》");
            my_coupon_end_time.setText("到期时间："+couponBean.getEnd_time());

            if (couponBean.getType()==1){
                my_coupon_type.setBackgroundResource(R.drawable.item_btn_red_bg_4dp_f44236);
                my_coupon_type.setText("通用");
            }else if (couponBean.getType()==2){
                my_coupon_type.setBackgroundResource(R.drawable.item_btn_yellow_bg_4dp);
                my_coupon_type.setText("首充");
            }else  if (couponBean.getType()==3){
                my_coupon_type.setBackgroundResource(R.drawable.item_btn_blue_bg_4dp_0d);
                my_coupon_type.setText("续充");
            }

            tv_available_content.setText(couponBean.getMessage());
        }
    }


    /**
     * Section header row. Available type 1 gets the usable title and any other value gets the
     * unusable title; each is followed by the section count that the server reported.
     */
    static class TitleItemHolder extends BaseRecyclerViewHolder<Object> {

        private TextView tv_available_title;
        private TextView tv_available_count;

        public TitleItemHolder(View view) {
            super(view);
            tv_available_title = view.findViewById(R.id.tv_available_title);
            tv_available_count = view.findViewById(R.id.tv_available_count);
        }

        @Override
        public void onBindView(Object data, int position) {
            CouponTitle couponTitle = (CouponTitle) data;
            if (couponTitle.getAvailable_type()==1){
                tv_available_title.setText("*可选用");
            }else {
                tv_available_title.setText("*不可用");
            }
            tv_available_count.setText(String.valueOf(couponTitle.getAvailable_count()));
        }
    }
}
