/*
 * Hosts a single fragment, chosen by the integer "fragmentType" extra that the static toActivity
 * helpers put in the launching intent, inside the plugin_group_007 container. onCreate builds that
 * fragment and finishes at once when the type is missing or unmatched. While resumed, the activity
 * is registered on the default EventBus, so closeActivity() or a LOGIN_FINISH event finishes it,
 * and it forwards resume and pause to the fragment's onBandResume and onBandPause hooks.
 * toSystemPicture opens the image gallery; onActivityResult turns the chosen image into a file
 * path and hands it to the fragment through setCallMessage.
 */
package com.pelvitec.sy.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.BaseFragment;
import com.pelvitec.sy.plugin.base.JYBaseActivity;
import com.pelvitec.sy.plugin.bind.BindWechatFragment;
import com.pelvitec.sy.plugin.event.PluginActionEvent;
import com.pelvitec.sy.plugin.gift.GiftCardDescFragment;
import com.pelvitec.sy.plugin.gift.share.ShareFragment;
import com.pelvitec.sy.plugin.gift.task.DayTaskFragment;
import com.pelvitec.sy.plugin.mine.MineNikeNameFragment;
import com.pelvitec.sy.plugin.mine.MineUserInfoFragment;
import com.pelvitec.sy.plugin.mine.NameVerifyFragment;
import com.pelvitec.sy.plugin.mine.pay.MinePayFragment;
import com.pelvitec.sy.plugin.mine.setting.UserSettingFragment;
import com.pelvitec.sy.plugin.pay.Pay007Fragment;
import com.pelvitec.sy.plugin.tech.QuestionFragment;
import com.pelvitec.sy.plugin.vip.VipCardGameSearchFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SYPluginActivity extends JYBaseActivity {
    /**
     * Request code for the gallery pick; onActivityResult only acts on this code.
     */
    private static final int IMAGE_REQUEST_CODE = 1012;
    /**
     * Request code passed with the permission request in toSystemPicture.
     */
    private static final int REQUESTCode007 = 1120;
    /**
     * The one hosted fragment; it stays null when the type matches no case. It also receives the
     * lifecycle hooks and the picked image path.
     */
    private BaseFragment fragment;
    /**
     * Requested together, although toSystemPicture checks only WRITE_EXTERNAL_STORAGE before
     * opening the gallery.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment is made anew from the intent below, so the system restores none after a
        // configuration change: it would stay under the new one, and those taking arguments can't
        // be rebuilt.
        super.onCreate(null);
        setContentView(R.layout.plugin_activity_layout);

        // 0 is the default when the extra is absent, so a launch without a type closes straight
        // away.
        int fragmentType = getIntent().getIntExtra("fragmentType", 0);
        if (fragmentType == 0) {
            finish();
            return;
        }

        // Only the USER_PAY_DetailLists case receives the intent extras, as the whole bundle
        // including "fragmentType"; several others receive this activity as their context.
        switch (fragmentType) {
            case FragmentType.USER_PAY_DetailLists:
                Bundle arguments = getIntent().getExtras();
                fragment = new MinePayFragment(this, arguments);
                break;
            case FragmentType.USER_INFO:
                fragment = new MineUserInfoFragment(this);
                break;
            case FragmentType.USER_NameVerify:
                fragment = new NameVerifyFragment(this);
                break;
            case FragmentType.USER_NikeName:
                fragment = new MineNikeNameFragment(this);
                break;
            case FragmentType.USER_PAY_Balance:
                fragment = new Pay007Fragment(this);
                break;
            case FragmentType.QUESTION:
                fragment = new QuestionFragment(this);
                break;
            case FragmentType.DAY_TASK:
                fragment = new DayTaskFragment();
                break;
            case FragmentType.SHARE:
                fragment = new ShareFragment();
                break;
            case FragmentType.WECHAT_BIND:
                fragment = new BindWechatFragment();
                break;
            case FragmentType.USER_SETTING:
                fragment = new UserSettingFragment();
                break;
            case FragmentType.CARD_DESC:
                fragment = new GiftCardDescFragment();
                break;
            case FragmentType.VIP_CARD_GAME:
                fragment = new VipCardGameSearchFragment();
                break;
        }

        // Reached when fragmentType is non-zero but matches no case.
        if (fragment == null) {
            finish();
            return;
        }
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft =getFragmentManager().beginTransaction();
        // Uses add rather than replace, which is enough because onCreate adds exactly one fragment
        // per instance.
        ft.add(R.id.plugin_group_007, fragment);
        ft.commit();
    }

    public static void toActivity(Activity context, int fragmentType) {
        toActivity(context, fragmentType, 0);
    }

    public static void toActivity(Activity context, int fragmentType, int requestCode) {
        Intent intent = new Intent(context, SYPluginActivity.class);
        intent.putExtra("fragmentType", fragmentType);

        // 0 acts as the "no result wanted" marker, so request code 0 can never be used to get a
        // result back.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The bundle's extras are copied after "fragmentType", so a "fragmentType" key inside the
     * bundle overwrites the type given as the argument.
     */
    public static void toActivity(Context context, int fragmentType, Bundle bundle) {
        Intent intent = new Intent(context, SYPluginActivity.class);
        intent.putExtra("fragmentType", fragmentType);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PluginActionEvent event) {
        // Both action types end this activity; any other action is ignored.
        if (event.actionType == PluginActionEvent.LOGIN_FINISH) {
            finish();
        } else if (event.actionType == PluginActionEvent.ACTIVITY_CLOSE) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (fragment != null) fragment.onBandResume();
    }

    @Override
    protected void onPause() {
        // Unregistering here means that events posted while the activity is paused or stopped
        // never reach it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
        if (fragment != null) fragment.onBandPause();
    }

    public void toSystemPicture() {
        // When permission is missing, only the request is made and no gallery opens; the caller
        // has to invoke this method again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//已有权限
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, IMAGE_REQUEST_CODE);// 打开相册
        } else {// 没有权限，申请权限
            // On API 23 and above the framework's own Activity.requestPermissions is called; older
            // versions go through ActivityCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(permissions,REQUESTCode007);
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUESTCode007);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored.
        if (resultCode != RESULT_OK) {
            return;//返回值异常
        }
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                try {
                    // Null data, a null cursor, or a missing DATA column (index -1 makes getString
                    // throw) all end up in the catch below, and then no path is delivered.
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    try (Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null)) {
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        String imagePath = c.getString(columnIndex);
                        // The path reaches the fragment as a plain Object, and BaseFragment
                        // ignores it unless a subclass overrides setCallMessage.
                        fragment.setCallMessage(imagePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reaches only instances that are currently resumed, because those are the only ones
     * registered.
     */
    public static void closeActivity() {
        EventBus.getDefault().post(new PluginActionEvent(PluginActionEvent.ACTIVITY_CLOSE));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
