/*
 * Inflates a fixed four-slot tab bar from layout_tab_007 and binds a list of TabModel entries to
 * those slots. setTabModels wraps each slot's views in a TabLayoutItem007 stored in itemMap under
 * its index, and tags the slot's group view with the same index so onClick can route the tap back
 * to setItemSelected. Selection state lives in currentSelected: setItemSelected moves the
 * highlight and notifies the listener, while setItemSelectedNoChanged moves it without a callback.
 * setTabModels must run before any selection call, or itemMap is empty and nothing gets
 * highlighted.
 */
package com.pelvitec.sy.plugin.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.layout.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TabLayout007 extends PercentRelativeLayout implements View.OnClickListener  {
    private View mView;
    private List<TabModel> tabModels;
    private Map<Integer, TabLayoutItem007> itemMap;
    private TabLayoutItem007 currentSelected;


    public TabLayout007(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false so the layout's own root is returned and kept in mView,
        // then attached explicitly by addView.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_tab_007,this, false);
        addView(mView);
        initView(mView);
        setFocusable(false);
    }

    private void initView(View view){
        tabModels = new ArrayList<>();
        itemMap = new LinkedHashMap<>();
        this.mView = view;
    }

    public void setTabModels(List<TabModel> list){
        this.tabModels = list;
        // Rebuilding replaces all earlier items; the list itself is kept by reference, not copied.
        itemMap.clear();
        for (int i = 0; i < list.size(); i++){
            TabModel model = tabModels.get(i);
            TabLayoutItem007 item = null;
            View itemView = null;
            // Only index 0 gets the three-view item with the big selected icon; indices 1 and 2
            // map to slots 2 and 3, and every index from 3 up reuses slot 4's views.
            if (i == 0){
                item = new TabLayoutItem007(mView.findViewById(R.id.iv_indicator_1),
                        mView.findViewById(R.id.tv_tab_name_1),
                        mView.findViewById(R.id.tab_group_select_1));
                itemView = mView.findViewById(R.id.tab_group_1);
            }else if (i == 1){
                item = new TabLayoutItem007(mView.findViewById(R.id.iv_indicator_2),
                        mView.findViewById(R.id.tv_tab_name_2));
                itemView = mView.findViewById(R.id.tab_group_2);
            }else if (i == 2){
                item = new TabLayoutItem007(mView.findViewById(R.id.iv_indicator_3),
                        mView.findViewById(R.id.tv_tab_name_3));
                itemView = mView.findViewById(R.id.tab_group_3);
            }else {
                item = new TabLayoutItem007(mView.findViewById(R.id.iv_indicator_4),
                        mView.findViewById(R.id.tv_tab_name_4));
                itemView = mView.findViewById(R.id.tab_group_4);
            }
            item.setModel(model);
            itemMap.put(i,item);
            item.setTag(i);

            // The same index tags the item and its click target, so the position from onClick
            // matches both the itemMap key and the getTag comparison.
            itemView.setTag(i);
            itemView.setOnClickListener(this);
        }


    }

    public void setItemSelected(int position){
        if (null != currentSelected){
            // Reselecting the current tab returns early, so tapping tab 1 twice fires
            // onSelectChanged(1) only once.
            if (currentSelected.getTag() == position){
                return;
            }
            currentSelected.setSelected(false);
        }
        TabLayoutItem007 item = itemMap.get(position);
        if (null != item){
            item.setSelected(true);
            currentSelected = item;
        }
        // The listener is called even when position has no item in itemMap.
        if (null != onSelectChangeListener){
            onSelectChangeListener.onSelectChanged(position);
        }
    }

    //仅改变动画 不执行回调
    public void setItemSelectedNoChanged(int position){
        if (null != currentSelected){
            if (currentSelected.getTag() == position){
                return;
            }
            currentSelected.setSelected(false);
        }
        TabLayoutItem007 item = itemMap.get(position);
        if (null != item){
            item.setSelected(true);
            currentSelected = item;
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener){
        this.onSelectChangeListener = listener;
    }

    private OnSelectChangeListener onSelectChangeListener;

    @Override
    public void onClick(View v) {
        // The tag was stored as an Integer in setTabModels, so this unboxing cast holds for every
        // slot wired there.
        int position = (int) v.getTag();
        setItemSelected(position);
    }

    public interface OnSelectChangeListener{
        void onSelectChanged(int position);
    }

}
