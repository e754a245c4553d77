/*
 * Main screen with four bottom tabs. Each tab selection swaps one of four fragments, created up
 * front, into a single container by show and hide, so the fragments keep their state between
 * visits. Login state comes from the saved token. EventBus handlers for tab jumps, the guide
 * helper and notifications are active only between onResume and onPause. Back opens an exit dialog
 * that finishes the activity and ends the process.
 */
package com.pelvitec.sy.plugin;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.JYBaseActivity;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.find.FindFragment;
import com.pelvitec.sy.plugin.gift.GiftFragment3;
import com.pelvitec.sy.plugin.home.HomeFragment22;
import com.pelvitec.sy.plugin.mine.MineFragment;
import com.pelvitec.sy.plugin.mine.message.MessageManager;
import com.pelvitec.sy.plugin.mine.message.MessagePresenter;
import com.pelvitec.sy.plugin.mine.message.NotifyBean;
import com.pelvitec.sy.plugin.service.FloatViewManager;
import com.pelvitec.sy.plugin.widget.tab.TabLayout007;
import com.pelvitec.sy.plugin.widget.tab.TabModel;
import com.pelvitec.sy.plugin.xryd.XRYDHelper;
import com.pelvitec.sy.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SYMainActivity extends JYBaseActivity {

    private HomeFragment22 homeFragment;
    private Fragment findFragment;
    private Fragment giftFragment;
    private Fragment mineFragment;
    private Fragment currentFragment;
    private TabLayout007 tabLayout;
    /**
     * Read from the "package_name" extra that toSYMainActivity sets; null when that extra is
     * missing.
     */
    String game_package;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        Intent intent = getIntent();
        if (intent != null){
            game_package = intent.getStringExtra("package_name");
        }

        // Must run before initTabLayout, because selecting the first tab switches to homeFragment,
        // which has to exist by then.
        initView();
        initTabLayout();
        // A stored non-empty token counts as logged in; an empty or missing token counts as logged
        // out.
        Constants007.isLogin = !TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken(this));
    }

    public void initView() {
        tabLayout = findViewById(R.id.home_tabLayout);
        homeFragment = new HomeFragment22();
        findFragment = new FindFragment();
        giftFragment = new GiftFragment3();
        mineFragment = new MineFragment();
    }

    private void initTabLayout() {
        List<TabModel> tabModels = new ArrayList<>();
        TabModel homeTab = new TabModel();
        homeTab.text = "首页";
        homeTab.icon = R.drawable.app007_home_selector;
        homeTab.iconBig = R.mipmap.logo_home_007;
        tabModels.add(homeTab);

        TabModel findTab = new TabModel();
        findTab.text = "分类";
        findTab.icon = R.drawable.app007_find_selector;
        tabModels.add(findTab);

        TabModel giftTab = new TabModel();
        giftTab.text = "福利";
        giftTab.icon = R.drawable.app007_gift_selector;
        tabModels.add(giftTab);

        TabModel mineTab = new TabModel();
        mineTab.text = "我的";
        mineTab.icon = R.drawable.app007_mine_selector;
        tabModels.add(mineTab);
        tabLayout.setTabModels(tabModels);
        tabLayout.setOnSelectChangeListener(new TabLayout007.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int position) {
                onSelectFragment(position);
            }
        });
        tabLayout.setItemSelected(0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(XRYDHelper helper) {
        // getActivity is this activity once homeFragment is attached, and null before that.
        helper.show(homeFragment.getActivity());
    }

    /**
     * Last selected tab index, reused by onActivityResult to show the same tab again.
     */
    private int currentType;

    /**
     * Positions 0 to 3 follow the tab order built in initTabLayout; any other value is stored but
     * switches nothing.
     */
    public void onSelectFragment(int position) {
        currentType = position;
        if (position == 0) {
            switchNewPage(homeFragment);
        } else if (position == 1) {
            switchNewPage(findFragment);
        } else if (position == 2) {
            switchNewPage(giftFragment);
        } else if (position == 3) {
            switchNewPage(mineFragment);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 with a logged-in state jumps to the mine tab. Anything else re-selects
        // currentType, which switchNewPage treats as a no-op when that fragment is already shown.
        if (requestCode == 1001 && Constants007.isLogin) {
            onSelectFragment(3);
        }else {
            onSelectFragment(currentType);
        }
    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(ActivityLife activityLife) {
        // The sticky copy is removed at once, so the next register in onResume does not replay it.
        EventBus.getDefault().removeStickyEvent(activityLife);
        // mainToFuli selects the gift tab. The other two types scroll the home fragment's inner
        // tabs only while home is the visible tab.
        if (activityLife.type == ActivityLife.mainToFuli) {
            tabLayout.setItemSelected(2);
        }else if (activityLife.type == ActivityLife.mainToZhiBo) {
            if (currentFragment == homeFragment) {
                homeFragment.scrollTab(4);
            }
        }else if (activityLife.type == ActivityLife.mainToNewGame) {
            if (currentFragment == homeFragment) {
                homeFragment.scrollTab(1);
            }
        }
        
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotifyBean bean) {
        MessagePresenter.showMessage(this, bean);
    }

    @Override
    protected void onResume() {
        //注册EventBus
        super.onResume();
        // Registered only between onResume and onPause; events posted while paused reach this
        // screen only when sticky. The check avoids EventBus's error on registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Forwards the lifecycle call only to the visible fragment; hidden tabs get no onResume.
        if (currentFragment != null)
            currentFragment.onResume();

        // Polling starts only when logged in, but onPause stops it in every case.
        if (Constants007.isLogin) {
            MessageManager.getInstance(this).startSDKPolling();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //反注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (currentFragment != null)
            currentFragment.onPause();
        FloatViewManager.getInstance(this).hide();
        MessageManager.getInstance(this).stopSDKPolling();
    }


    private void switchNewPage(Fragment fragment) {
        // Selecting the visible fragment again builds no transaction.
        if (fragment == currentFragment)
            return;

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The first visit adds the fragment to the container, and later visits show it again. The
        // previous fragment is hidden rather than removed, so its views stay alive.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.home_group_007, fragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.commit();
        // Updated right away even though commit runs later, so a quick second switch still
        // compares against the new fragment.
        currentFragment = fragment;
    }

    /**
     * 跳转主页面
     *
     * @param context
     */
    public static void toSYMainActivity(Context context, String game_package) {
        Intent intent = new Intent(context, SYMainActivity.class);
        intent.putExtra("package_name", game_package);
        // If an instance already exists in the task, the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        ExitDialog dialog = new ExitDialog(this);
        dialog.setCallback(new ExitDialog.ExitCallBack() {
            @Override
            public void exit() {
                finish();
                // Ends the whole process after finishing, so no other screen of the app stays
                // alive.
                System.exit(0);
            }
        });
        dialog.show();
    }
}
