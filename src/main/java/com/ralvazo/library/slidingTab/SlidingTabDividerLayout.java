/*
 * Horizontally scrolling tab bar bound to a ViewPager. setViewPager builds one tab per page into a
 * SlidingTabStrip and installs SlidingTabPageChangeListener on the pager. That listener moves the
 * indicator and calls scrollToTab as pages scroll, then forwards each event to the listener given
 * to setOnPageChangeListener. Tab taps reach the pager through SlidingTabClickListener. Tabs are
 * built only in setViewPager, so setTabViewIds, setDistributeEvenly and setTitleTextColor must be
 * called before it.
 */
package com.ralvazo.library.slidingTab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.MerchantPagerAdapter;

public class SlidingTabDividerLayout extends HorizontalScrollView {

    ViewPager viewPager;
    /**
     * Receives the pager's events second-hand, since setViewPager occupies the pager's own
     * listener slot.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    private int tabLayoutRes;
    private int tabTitleId;
    /**
     * 24 dp in pixels, for example 48 at density 2; scrollToTab leaves this much room to the left
     * of the target tab.
     */
    private int tabOffset;
    private boolean distributeEvenly;
    private SparseArray<String> contentDescriptions = new SparseArray<String>();

    final SlidingTabStrip tabStrip;
    /**
     * A color state list resource id resolved with getColorStateList, so setTitleTextColor must
     * also be given a resource id.
     */
    private int titleColor = R.color.sliding_tab_statecolor;

    public SlidingTabDividerLayout(Context context) {
        this(context, null);
    }

    public SlidingTabDividerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabDividerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the bar's width, which equal-weight tabs need in order
        // to share the full width.
        setFillViewport(true);

        tabOffset = (int) (24 * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    }

    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final SlidingTabClickListener tabClickListener = new SlidingTabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView titleView = null;

            if (tabLayoutRes != 0) {
                // Inflating with tabStrip as the parent, without attaching, gives the view
                // LinearLayout params, which the distributeEvenly cast below relies on.
                tabView = LayoutInflater.from(getContext()).inflate(
                        tabLayoutRes, tabStrip, false);
                titleView = (TextView) tabView.findViewById(tabTitleId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // Color and typeface are applied only when tabTitleId found no title and the tab
            // itself is a TextView, as with the default tab.
            if (titleView == null && TextView.class.isInstance(tabView)) {
                titleView = (TextView) tabView;
                titleView.setTextColor(getResources().getColorStateList(
                        this.titleColor));
                titleView.setTypeface(Typeface.SANS_SERIF);
            }

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView
                        .getLayoutParams();
                // Zero width with weight 1 makes the strip split its width equally among the tabs.
                lp.width = 0;
                lp.weight = 1;
            }

            // A custom layout must either contain tabTitleId or be a TextView itself, since
            // titleView is used here without a check.
            titleView.setText(adapter.getPageTitle(i));
            if (adapter instanceof MerchantPagerAdapter) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(((MerchantPagerAdapter) adapter).getTabIcon(i), null, null, null);
            }
            tabView.setOnClickListener(tabClickListener);
            String desc = contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    final void scrollToTab(int tabIndex, int positionOffset) {
        int tabCount = tabStrip.getChildCount();
        if ((tabCount == 0) || (tabIndex < 0) || (tabIndex >= tabCount)) {
            return;
        }
        View view = tabStrip.getChildAt(tabIndex);
        if (view != null) {
            int targetScrollX = positionOffset + view.getLeft();
            // Example: tab 2 with left 300, offset 50 and a 48-pixel tabOffset scrolls to 302; the
            // first tab at rest scrolls to its own left with no margin.
            if ((tabIndex > 0) || (positionOffset > 0)) {
                targetScrollX -= this.tabOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Padding is 16 dp on every side.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // The strip is a LinearLayout, and the distributeEvenly branch casts to these params.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedValue typedValue = new TypedValue();
        getContext().getTheme()
                .resolveAttribute(android.R.attr.selectableItemBackground,
                        typedValue, true);
        textView.setBackgroundResource(typedValue.resourceId);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public void setTabViewIds(int layoutResId, int textViewId) {
        this.tabLayoutRes = layoutResId;
        this.tabTitleId = textViewId;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewPager != null)
            scrollToTab(this.viewPager.getCurrentItem(), 0);
    }

    public void setCustomTabColorizer(
            SlidingTabColorizer colorizer) {
        this.tabStrip.setCustomColorizer(colorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Also drops any custom colorizer, so whichever of this and setCustomTabColorizer is
        // called last decides the colors.
        tabStrip.setIndicatorColors(colors);
    }

    public void setTitleTextColor(int color) {
        titleColor = color;
    }

    public void setViewPager(ViewPager pager) {
        // Clearing first means rebinding never leaves the old tabs behind; a null pager leaves the
        // bar empty.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager != null) {
            pager.setOnPageChangeListener(new SlidingTabPageChangeListener(this));
            populateTabs();
        }
    }

}
