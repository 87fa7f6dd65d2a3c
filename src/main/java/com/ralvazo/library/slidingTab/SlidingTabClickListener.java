/*
 * Selects the pager page whose index matches the tapped tab's place in the strip; this lines up
 * because populateTabs adds one tab per page, in order.
 */
package com.ralvazo.library.slidingTab;

import android.view.View;

class SlidingTabClickListener implements View.OnClickListener {
    final SlidingTabDividerLayout layout;

    SlidingTabClickListener(SlidingTabDividerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (view == layout.tabStrip.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                break;
            }

        }
    }
}
