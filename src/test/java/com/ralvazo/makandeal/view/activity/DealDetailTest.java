/*
 * Drives the deal page end to end under Robolectric, against the local server that AppRun starts
 * once for the class. HomePage is launched, a list row is tapped, and AppRun.follow hands back the
 * DealPage that the tap opened. The static helpers openDeal, tapDeal, tapTab, locations, fragment
 * and text are public, so the map and merchant tests reuse the same path to a deal and its
 * locations tab. Two tests read what the server's seed data produces. The branch test instead
 * feeds hand-made JSON replies straight into the locations fragment's onSuccess, to reach the
 * no-region and no-hours cases.
 */
package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.ralvazo.library.gallery.GalleryLooping;
import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.util.JsonParser;
import com.ralvazo.makandeal.view.fragment.LocationListFragment;

/** A deal tapped in HomePage's list opens DealPage with its details, vendor and locations tabs. */
@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so every page here loads from the same server
        // data.
        AppRun.startServer();
    }

    @Test
    public void branchesWithoutARegionAreLeftOutAndRowsWithoutHoursShowNone() {
        // Position 1 is the first deal below the header row.
        DealPage deal = openDeal(1);
        ExpandableListView list = locations(deal);
        AppRun.settle();
        LocationListFragment tab = fragment(deal, LocationListFragment.class);
        Bundle tag = new Bundle();
        tag.putString("FragmentName", LocationListFragment.class.getName());
        // a branch with no region, and two in Kuala Lumpur, one of them with no opening hours
        tab.onSuccess(JsonParser.parseJson("[{\"street\":\"1 Jalan Lama\"},"
                + "{\"street\":\"12 Jalan Alor\",\"region_id\":\"1\",\"business_hour\":\"Daily 7am-10pm\"},"
                + "{\"street\":\"1 Jalan Baru\",\"region_id\":\"1\"}]", null), 1018, tag);
        // The branch with no region is dropped, so only one region group is left, and it holds the
        // other two branches.
        AppRun.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter branches = list.getExpandableListAdapter();
        assertEquals(2, branches.getChildrenCount(0));
        // A fresh row, built with no view to reuse, for the branch that has hours.
        View row = branches.getChildView(0, 0, false, null, list);
        assertEquals("Daily 7am-10pm", text(row, R.id.operationHour));
        branches.getChildView(0, 1, false, row, list); // the row again, for the branch without hours
        // Reading row again only works because the adapter fills and returns the view it is given.
        // The empty text shows that the earlier hours were cleared rather than left over.
        assertEquals("", text(row, R.id.operationHour));
        // the map button's icon comes back to its place when the button is laid out again at a width
        TextView map = row.findViewById(R.id.map);
        // The widths are 300, then 200, then 300 again. The icon's left edge must be the same at
        // the first and third layout, so narrowing the button in between leaves no lasting shift.
        int[] lefts = new int[3], widths = {300, 200, 300};
        for (int i = 0; i < 3; i++) {
            // EXACTLY specs force the given size whatever the button asks for, so each pass lays
            // out at exactly that width and 48 high.
            map.measure(View.MeasureSpec.makeMeasureSpec(widths[i], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
            map.layout(0, 0, widths[i], 48);
            // Index 0 of getCompoundDrawables is the left drawable, the button's icon.
            lefts[i] = map.getCompoundDrawables()[0].getBounds().left;
        }
        assertEquals(lefts[0], lefts[2]);

        // An empty reply must clear the tab down to no groups rather than keep the old ones.
        tab.onSuccess(JsonParser.parseJson("[]", null), 1018, tag);
        AppRun.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 0);
    }

    /** The page's fragment of the given type. */
    public static <T> T fragment(android.support.v4.app.FragmentActivity page, Class<T> type) {
        // Searches only the support fragment manager's top-level fragments, and the first instance
        // of the type wins.
        for (Object fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        // An AssertionError makes a missing tab show up as a test failure.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** From the app's start: taps the deal at the list position (the header row is position 0) and opens its page. */
    public static DealPage openDeal(int position) {
        android.app.Activity home = AppRun.launch(null);
        tapDeal(home, position);
        // Returns the activity that the tap started, typed as the page the caller expects.
        return AppRun.follow(home);
    }

    /** Taps the deal at the list position once HomePage has listed it. */
    public static void tapDeal(android.app.Activity home, int position) {
        ListView list = home.findViewById(R.id.pullToRefreshID);
        // The list's adapter is a HeaderViewListAdapter once its header is added. The wrapped
        // adapter's count leaves the header out, so position 1 needs at least one deal loaded.
        AppRun.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() >= position);
        // The position is passed as the id too. No view is given, so only the list's item click
        // listener runs.
        list.performItemClick(null, position, position);
    }

    /** Taps the page's tab title at the index. */
    public static void tapTab(android.app.Activity page, int index) {
        ((android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(R.id.slidingTabLayout)).getChildAt(0)).getChildAt(index).performClick();
    }

    /** Shows the locations tab and waits for its branches. */
    public static ExpandableListView locations(DealPage deal) {
        // Index 2 is the third tab title.
        tapTab(deal, 2);
        // The tab's list does not exist until its fragment's view is created, so it is looked up
        // only after it appears.
        AppRun.waitFor(() -> deal.findViewById(R.id.expandListView) != null);
        ExpandableListView list = deal.findViewById(R.id.expandListView);
        AppRun.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks up from the window's decor view, so any view the activity shows can be read.
     */
    public static String text(android.app.Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    @Test
    public void dealPageShowsDetailsVendorAndBranches() {
        DealPage deal = openDeal(1);
        GalleryLooping gallery = deal.findViewById(R.id.galleryLoopingID);
        // Waiting for more than one gallery child and for the fine print to show means both the
        // images and the details have arrived before anything is read.
        AppRun.waitFor(() -> gallery.getChildCount() > 1 && deal.findViewById(R.id.finePrintLayout).getVisibility() == View.VISIBLE);
        // seed deal 1001: RM 24.00, special RM 14.90 (37% off), 202 sold; the preloaded image and the 3 of request 1003
        assertEquals("Nasi Lemak Royale Set", text(deal, R.id.productTitle));
        assertEquals("RM 14.90", text(deal, R.id.currentPrice));
        assertEquals("RM 24.00", text(deal, R.id.originalPrice));
        // 14.90 of 24.00 is 62.08%, a cut of 37.92%. The page shows 37%, so the fraction is
        // dropped rather than rounded.
        assertEquals("37% off", text(deal, R.id.discount));
        assertTrue(text(deal, R.id.productDescription).startsWith("Authentic Malay flavours"));
        assertTrue(text(deal.findViewById(R.id.finePrintLayout), R.id.packageInfor).contains("Reservation required"));
        assertEquals(View.VISIBLE, deal.findViewById(R.id.buyNowBtn).getVisibility());
        // The vendor name arrives after the deal itself, so it is waited for instead of read at
        // once.
        AppRun.waitFor(() -> "Nasi Lemak House".equals(text(deal, R.id.vendorName)));

        ExpandableListView list = locations(deal);
        ExpandableListAdapter branches = list.getExpandableListAdapter();
        int count = 0;
        // Counts branches over every region group, three in all for deal 1001.
        for (int g = 0; g < branches.getGroupCount(); g++) count += branches.getChildrenCount(g);
        assertEquals(3, count);
        assertEquals("Kuala Lumpur", branches.getGroup(0));
        View row = branches.getChildView(0, 0, false, null, list);
        // The address line joins street, postcode and region with spaces.
        assertEquals("12 Jalan Alor 50200 Kuala Lumpur", text(row, R.id.address));
        row.findViewById(R.id.contactUs_Phone).performClick();
        Intent call = shadowOf(deal).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI carries the number's spaces as %20, so they are turned back before
        // comparing.
        assertEquals("tel:" + "03-2141 5566", call.getData().toString().replace("%20", " "));
    }

    @Test
    public void guestIsAskedToSignInShareSendsTheDealLinkAndFinePrintOpens() {
        // Position 2 is deal 1002, which the share link is checked against below.
        DealPage deal = openDeal(2);
        AppRun.waitFor(() -> text(deal, R.id.productTitle).length() > 0);
        // No one is signed in here, so adding to the wish list only shows a toast.
        deal.findViewById(R.id.addWishlistBtn).performClick();
        assertEquals("Please sign in to add to wish list.", ShadowToast.getTextOfLatestToast());

        deal.findViewById(R.id.addthis_WhatsAppBtn).performClick();
        Intent share = shadowOf(deal).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text doubles as the failure message, so a wrong link shows up in the report.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/1002.html"));

        deal.findViewById(R.id.finePrintLink).performClick();
        FinePrintPage finePrint = AppRun.follow(deal);
        AppRun.waitFor(() -> text(finePrint, R.id.finePrintText).length() > 0);
        assertTrue(text(finePrint, R.id.finePrintText).startsWith("Sale ends"));
        assertTrue(text(finePrint, R.id.finePrintText).contains("Not valid with other promotions"));
    }
}
