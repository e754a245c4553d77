/*
 * Binds the home page's row of four shortcut tiles. The constructor looks up the four tile views
 * once and gives each a fixed click action chosen by its position. The first tile posts an
 * ActivityLife event on EventBus. The other three open their screen only when Constants007.isLogin
 * is set, and otherwise open the login screen. onBindView later fills each tile's icon and label
 * from a HomeImageItem by the same position, so labels come from the data while the actions stay
 * fixed by position.
 */
package com.pelvitec.sy.plugin.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvitec.sy.LoginActivity007;
import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.FragmentType;
import com.pelvitec.sy.plugin.SYPluginActivity;
import com.pelvitec.sy.plugin.base.BaseRecyclerViewHolder;
import com.pelvitec.sy.plugin.bean.ImageItem;
import com.pelvitec.sy.plugin.bean.home.HomeImageItem;
import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.event.ActivityLife;
import com.pelvitec.sy.plugin.tutorial.TutorialActivity;
import com.pelvitec.sy.plugin.vip.UserVipDialog;
import com.pelvitec.sy.plugin.xryd.XRYDHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeItemHolder extends BaseRecyclerViewHolder<Object> {

    /**
     * The tile fields are ordered by position: each one matches the list index that onBindView
     * reads for it, so reordering HomePresenter.getHomeItem changes the labels but not these
     * actions.
     */
    private final View item0;
    private final View item1;
    private final View item2;
    private final View item3;

    public HomeItemHolder(@NonNull View itemView) {
        super(itemView);
        item0 = itemView.findViewById(R.id.home_navigation_1);
        item0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile needs no login check; whatever subscribes to mainToFuli on the default
                // EventBus decides what happens.
                EventBus.getDefault().post(new ActivityLife(ActivityLife.mainToFuli));
            }
        });
        item1 = itemView.findViewById(R.id.home_navigation_2);
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin is read when the tile is tapped, not when the holder is built, so a
                // login that happens after construction takes effect on the next tap.
                if (Constants007.isLogin) {
                    new UserVipDialog(v.getContext()).show();
                } else {
                    LoginActivity007.toActivity(v.getContext());
                }
            }
        });
        item2 = itemView.findViewById(R.id.home_navigation_3);
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants007.isLogin) {
                    SYPluginActivity.toActivity(v.getContext(), FragmentType.DAY_TASK, null);
                } else {
                    LoginActivity007.toActivity(v.getContext());
                }
            }
        });
        item3 = itemView.findViewById(R.id.home_navigation_4);
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants007.isLogin) {
                    v.getContext().startActivity(new Intent(v.getContext(), TutorialActivity.class));
                } else {
                    LoginActivity007.toActivity(v.getContext());
                }
            }
        });
        // Only the first two tiles are passed to XRYDHelper, and they are passed again each time a
        // new holder is constructed.
        XRYDHelper.getInstance().setView2(item0);
        XRYDHelper.getInstance().setView3(item1);
    }

    @Override
    public void onBindView(Object data, int pos) {
        // Other data types are ignored, and the tiles keep whatever they showed before. The list
        // must hold at least four entries; a three-entry list, for example, throws
        // IndexOutOfBoundsException at list.get(3).
        if (data instanceof HomeImageItem) {
            HomeImageItem homeItem = (HomeImageItem) data;
            List<ImageItem> list = homeItem.getList();
            ImageView item0Img = item0.findViewById(R.id.home_navigation_icon_1);
            TextView item0Name = item0.findViewById(R.id.home_navigation_name_1);
            item0Img.setImageResource(list.get(0).getIconRes());
            item0Name.setText(list.get(0).getItemName());

            ImageView item1Img = item1.findViewById(R.id.home_navigation_icon_2);
            TextView item1Name = item1.findViewById(R.id.home_navigation_name_2);
            item1Img.setImageResource(list.get(1).getIconRes());
            item1Name.setText(list.get(1).getItemName());

            ImageView item2Img = item2.findViewById(R.id.home_navigation_icon_3);
            TextView item2Name = item2.findViewById(R.id.home_navigation_name_3);
            item2Img.setImageResource(list.get(2).getIconRes());
            item2Name.setText(list.get(2).getItemName());

            ImageView item3Img = item3.findViewById(R.id.home_navigation_icon_4);
            TextView item3Name = item3.findViewById(R.id.home_navigation_name_4);
            item3Img.setImageResource(list.get(3).getIconRes());
            item3Name.setText(list.get(3).getItemName());
        }
    }
}
