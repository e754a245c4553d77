/*
 * Restyles the custom title view of every tab in a TabLayout so that the tab at one index stands
 * out from the rest. Both methods walk all tabs by index and look up the R.id.tabTitle TextView
 * inside each tab's custom view. Each tab must therefore already have a custom view that contains
 * that id.
 */
package com.pelvitec.sy.framework.tablayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelvitec.sy.R;

public class TabItemUtils {

    /**
     * Highlights the title of the selected tab in bold, the others in the regular typeface.
     * @param targetIndex index of the selected tab
     */
    public static void updateHomeTabLayout(TabLayout mTabLayout, int targetIndex) {
        // Every tab is rewritten, not just the old and new selection, so one call after a switch
        // also resets the tab that was highlighted before. An out-of-range index leaves all tabs
        // in the unselected style.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (i == targetIndex) {
                TextView tabTitle = tab.getCustomView().findViewById(R.id.tabTitle);
                tabTitle.setTextColor(Color.parseColor("#393939"));
                tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                TextView tabTitle = tab.getCustomView().findViewById(R.id.tabTitle);
                tabTitle.setTextColor(Color.parseColor("#505050"));
                tabTitle.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Makes the same pass as updateHomeTabLayout but changes only the text color, so whatever
     * typeface each title had is kept.
     */
    public static void updateTabLayoutRed(TabLayout mTabLayout, int targetIndex) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (i == targetIndex) {
                TextView tabTitle = tab.getCustomView().findViewById(R.id.tabTitle);
                tabTitle.setTextColor(Color.parseColor("#F44236"));
            } else {
                TextView tabTitle = tab.getCustomView().findViewById(R.id.tabTitle);
                tabTitle.setTextColor(Color.parseColor("#393939"));
            }
        }
    }



}
