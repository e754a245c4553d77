/*
 * Shows the VIP level screen: a non-looping pager of eleven level cards, a privileges text area,
 * and a guest note in which the phrase 联系客服 opens customer service. Binding a card calls
 * onBindNext. That either sets a fixed "already earned" tip, or posts a level lookup through
 * getUserLevel and writes the reply's tip onto the card. Replies also overwrite the static vipTips
 * and, through the static TextViews assigned in initView, the privileges text. These statics are
 * therefore shared by every instance, and the last reply to arrive wins. On show, the pager jumps
 * to the page for the user's locally stored level.
 */
package com.pelvitec.sy.plugin.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseDialog;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.mine.MinePresenter;
import com.pelvitec.sy.plugin.net.ApiConstants;
import com.pelvitec.sy.plugin.net.JsonCallback007;
import com.pelvitec.sy.plugin.net.PluginNetApi;
import com.pelvitec.sy.plugin.service.QiYuServer;
import com.pelvitec.sy.plugin.widget.banner.PluginBannerView;
import com.pelvitec.sy.plugin.widget.banner.holder.BannerHolderCreator;
import com.pelvitec.sy.plugin.widget.banner.holder.BannerViewHolder;
import com.pelvitec.sy.utils.SharedPreferencesUtils;
import com.suny.libs.net.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserVipDialog extends BaseDialog {

    /**
     * Set by each non-null level reply in onBindNext and read by VipLevelDialog when it is shown.
     * It stays null until the first reply arrives.
     */
    public static String vipTips;
    /**
     * Static so that the static onBindNext callback can reach them. They are null until initView
     * runs, and after that they point at the most recently built dialog.
     */
    private static TextView mine_user_vip_tqjs_tv, mine_user_vip_czzjs_tv, mine_user_vip_czzjs_title_tv;
    private PluginBannerView bannerView;
    private TextView mine_user_vip_guest_tv;

    public UserVipDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View contentView) {
        contentView.findViewById(R.id.iv_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The level dialog opens only after some lookup has filled vipTips; before that, taps do
        // nothing.
        contentView.findViewById(R.id.user_vip_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(vipTips)) {
                    VipLevelDialog vipLevelDialog = new VipLevelDialog(mContext);
                    vipLevelDialog.show();
                }
            }
        });
        mine_user_vip_guest_tv = contentView.findViewById(R.id.mine_user_vip_guest_tv);
        mine_user_vip_tqjs_tv = contentView.findViewById(R.id.mine_user_vip_tqjs_tv);
        mine_user_vip_czzjs_tv = contentView.findViewById(R.id.mine_user_vip_czzjs_tv);
        mine_user_vip_czzjs_title_tv = contentView.findViewById(R.id.mine_user_vip_czzjs_title_tv);

        bannerView = contentView.findViewById(R.id.vipPager);
        bannerView.setCanLoop(false);
        // The cards are built in level order, so page index equals VIP level. VipHolder.onBind
        // starts one lookup for each bound page.
        bannerView.setPages(initVipData(), new BannerHolderCreator<VipHolder>() {
            @Override
            public VipHolder createViewHolder() {
                return new VipHolder();
            }
        });
        // This waits for show, because the pager's pages exist only after setPages.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewPager viewPager = bannerView.getViewPager();
                MineBean userInfoByLocal = MinePresenter.getUserInfoByLocal();
                int level = userInfoByLocal.getLevel();
                // Only pages 0 to 10 exist. A stored level of 11 or more leaves the pager on its
                // first page.
                if (level < 11) {
                    viewPager.setCurrentItem(level, false);
                }
            }
        });
        // Prefixing "" turns the TextView's CharSequence into a String, which indexOf needs.
        String mineUserVipGuestTxt = "" + mine_user_vip_guest_tv.getText();
        SpannableStringBuilder mineUserVipGuestBuilder = new SpannableStringBuilder(mineUserVipGuestTxt);
        // The span covers the four characters of 联系客服. For example, if the phrase starts at index
        // 6, characters 6 to 9 become red and clickable.
        int startIndex = mineUserVipGuestTxt.indexOf("联系客服");
        mineUserVipGuestBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                QiYuServer.openQiYuServer(mContext);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#F44236"));
            }
        }, startIndex, startIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan receives taps only when the TextView has LinkMovementMethod.
        mine_user_vip_guest_tv.setMovementMethod(LinkMovementMethod.getInstance());
        mine_user_vip_guest_tv.setText(mineUserVipGuestBuilder);
    }

    /**
     * Eleven cards for levels 0 to 10, each pairing an image with the text colour used for that
     * card's two text lines. Levels 6 and 7 share a colour.
     */
    private List<VipBean> initVipData() {
        List<VipBean> vipBeans = new ArrayList<>();
        vipBeans.add(new VipBean(0, R.mipmap.user_vip0, Color.parseColor("#FFFFFF")));
        vipBeans.add(new VipBean(1, R.mipmap.user_vip1, Color.parseColor("#2459A4")));
        vipBeans.add(new VipBean(2, R.mipmap.user_vip2, Color.parseColor("#935C32")));
        vipBeans.add(new VipBean(3, R.mipmap.user_vip3, Color.parseColor("#30577D")));
        vipBeans.add(new VipBean(4, R.mipmap.user_vip4, Color.parseColor("#A97A41")));
        vipBeans.add(new VipBean(5, R.mipmap.user_vip5, Color.parseColor("#3D54A3")));
        vipBeans.add(new VipBean(6, R.mipmap.user_vip6, Color.parseColor("#3B87A1")));
        vipBeans.add(new VipBean(7, R.mipmap.user_vip7, Color.parseColor("#3B87A1")));
        vipBeans.add(new VipBean(8, R.mipmap.user_vip8, Color.parseColor("#443EA5")));
        vipBeans.add(new VipBean(9, R.mipmap.user_vip9, Color.parseColor("#7739A1")));
        vipBeans.add(new VipBean(10, R.mipmap.user_vip10, Color.parseColor("#374F9E")));
        return vipBeans;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismisses explicitly after the base handling.
        dismiss();
    }

    /**
     * Works out the tip for the card at position and reports it through callback. With no token,
     * or when the local level is above the page, the tip is fixed and is delivered at once.
     * Otherwise the tip comes from the server reply, and nothing is delivered if the reply is null
     * or the request fails.
     */
    public static void onBindNext(int position, final VipBean data, final JsonCallback<VipBean> callback) {
        MineBean userInfoByLocal = MinePresenter.getUserInfoByLocal();
        String token = SharedPreferencesUtils.getInstance().getToken(ClientApp.application);
        if (TextUtils.isEmpty(token) || userInfoByLocal.getLevel() > position) {
            data.setNextTips("您已获得该VIP等级权益");
            callback.onResponse(data);
            return;
        }
        // On the user's own level, the lookup asks for the next level; on higher pages it asks for
        // the page's level. For example, at local level 3, page 3 requests "4" and page 5 requests
        // "5".
        int requestLevel = userInfoByLocal.getLevel() == position ? position + 1 : position;
        getUserLevel(requestLevel + "", new JsonCallback007<NextLevel>() {
            @Override
            public void onResponse(NextLevel nextLevel) {
                if (nextLevel != null) {
                    // This overwrites the shared value on every reply, so it holds whichever
                    // page's reply came last.
                    vipTips = nextLevel.vip_privilege_intro;
                    String nextTips = "升级VIP" + nextLevel.next_level + "还需" + nextLevel.need_experience + "成长值";
                    data.setNextTips(nextTips);
                    // The null check covers replies that arrive before any dialog has run
                    // initView. Showing HTML privileges hides both growth-value description views.
                    if (!TextUtils.isEmpty(nextLevel.vip_privilege_content) && mine_user_vip_tqjs_tv != null) {
                        mine_user_vip_tqjs_tv.setText(Html.fromHtml(nextLevel.getVip_privilege_content()));
                        mine_user_vip_czzjs_tv.setVisibility(View.GONE);
                        mine_user_vip_czzjs_title_tv.setVisibility(View.GONE);
                    }
                    callback.onResponse(data);
                }
            }
            @Override
            public void onError(Exception e) {
            }
        });
    }


    /**
     * Posts the stored token and the level, sent as a string, to APP_userLevel. The reply is
     * handed to callback as a NextLevel.
     */
    public static void getUserLevel(String level, JsonCallback<NextLevel> callback) {
        Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("token", SharedPreferencesUtils.getInstance().getToken(ClientApp.application));
        map.put("level", level);
        PluginNetApi.post(map, ApiConstants.APP_userLevel, callback);
    }

    @Override
    public int getLayout() {
        return R.layout.mine_user_vip_dialog;
    }


    /**
     * Creates and binds each banner page. createView keeps the page's views in fields, so onBind
     * must come after createView on the same holder.
     */
    static class VipHolder implements BannerViewHolder<VipBean> {

        private ImageView banner_image;
        private TextView vip_now_experience, vip_next_experience;

        @Override
        public View createView(Context context) {
            // Inflated without a parent; the banner view attaches the returned view itself.
            @SuppressLint("ResourceType") View itemView = LayoutInflater.from(context).inflate(R.layout.user_vip_banner_item, null);
            banner_image = itemView.findViewById(R.id.banner_image);
            vip_now_experience = itemView.findViewById(R.id.vip_now_experience);
            vip_next_experience = itemView.findViewById(R.id.vip_next_experience);
            return itemView;
        }

        /**
         * The page position is passed on as onBindNext's position. Both text lines take the card's
         * colour.
         */
        @Override
        public void onBind(Context context, final int position, final VipBean bean) {
            banner_image.setImageResource(bean.getVipMipmap());
            // The current value comes from the local user record, not from the level reply.
            vip_now_experience.setText("当前成长值" + MinePresenter.getUserInfoByLocal().getExperience());
            vip_now_experience.setTextColor(bean.getVipTextColor());
            vip_next_experience.setTextColor(bean.getVipTextColor());
            // The next-level tip is filled in later, when onBindNext's callback fires; until then
            // this line keeps whatever text it had.
            onBindNext(position, bean, new JsonCallback007<VipBean>() {
                @Override
                public void onResponse(VipBean bean) {
                    vip_next_experience.setText(bean.getNextTips());
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

}
