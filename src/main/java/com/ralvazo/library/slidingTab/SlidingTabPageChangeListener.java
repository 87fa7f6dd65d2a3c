/*
 * Pager listener installed by setViewPager that keeps the tab bar in step with page scrolling and
 * then forwards every event to the layout's own pageChangeListener, if one is set.
 */
package com.ralvazo.library.slidingTab;

import android.support.v4.view.ViewPager;
import android.view.View;

class SlidingTabPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Last state from onPageScrollStateChanged, consulted by onPageSelected.
     */
    private int scrollState;
    final SlidingTabDividerLayout layout;

    SlidingTabPageChangeListener(SlidingTabDividerLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabCount = layout.tabStrip.getChildCount();
        // Pages beyond the built tabs are ignored, so the strip is never asked for a missing
        // child.
        if ((tabCount == 0) || (position < 0) || (position >= tabCount))
            return;

        layout.tabStrip.setSelectedPosition(position, positionOffset);

        View view = layout.tabStrip.getChildAt(position);
        int extraOffset;
        if (view != null) {
            // Turns the fraction scrolled toward the next page into pixels of the current tab; for
            // example, offset 0.5 over a 200-pixel tab gives 100.
            extraOffset = (int) (positionOffset * view.getWidth());
        } else {
            extraOffset = 0;
        }
        layout.scrollToTab(position, extraOffset);
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Snaps only when idle; during a drag or settle, onPageScrolled moves the
        // indicator.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.tabStrip.setSelectedPosition(position, 0.0F);
            layout.scrollToTab(position, 0);
        }

        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            // Only the selected page's tab stays in the selected state.
            layout.tabStrip.getChildAt(i).setSelected(position == i);
        }

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }

    }
}
