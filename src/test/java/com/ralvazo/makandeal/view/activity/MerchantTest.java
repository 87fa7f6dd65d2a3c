/*
 * Follows a deal's merchant into its two pages. MerchantMicroSite is reached from the footer under
 * the locations tab, and MerchantStorePage from the deal's store button. Each test starts from
 * DealDetailTest.openDeal(1), so merchant 11 of the seed data is the one shown, and a deal tapped
 * on either page must open a new DealPage. The micro site and store tests also feed JSON replies
 * straight into onSuccess to reach cases the seed data lacks: outlets without a region, no outlets
 * at all, and an empty first reply.
 */
package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.util.JsonParser;
import com.ralvazo.makandeal.view.fragment.MerchantLocationFragment;

/** A deal's merchant, as MerchantMicroSite with its tabs and as MerchantStorePage; a deal tapped there opens DealPage. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void microSiteShowsTheMerchantsDealsAndBranches() {
        DealPage deal = DealDetailTest.openDeal(1);
        ExpandableListView locations = DealDetailTest.locations(deal);
        // getAdapter gives the flat list adapter, which counts the footer row too, so the last
        // position is the footer.
        ListAdapter rows = locations.getAdapter();
        // the footer below the branches: the vendor's other deals
        rows.getView(rows.getCount() - 1, null, locations).performClick();
        MerchantMicroSite site = AppRun.follow(deal);
        AppRun.waitFor(() -> "Nasi Lemak House".equals(DealDetailTest.text(site, R.id.merchantName)));

        ExpandableListView products = site.findViewById(R.id.expandListView);
        AppRun.waitFor(() -> products.getExpandableListAdapter().getChildrenCount(0) > 0);
        // seed merchant 11 sells deals 1001 to 1009
        assertEquals(9, products.getExpandableListAdapter().getChildrenCount(0));
        // the row of deal 1001 (on special) shows its struck price, and loses it when used again for 1008 (none)
        View row = products.getExpandableListAdapter().getChildView(0, 0, false, null, products);
        assertEquals(View.VISIBLE, row.findViewById(R.id.originalPrice).getVisibility());
        // Child 7 is the eighth deal, 1008. The row is passed in for reuse and read afterwards, so
        // GONE shows that the adapter hides the struck price on a reused row.
        products.getExpandableListAdapter().getChildView(0, 7, false, row, products);
        assertEquals(View.GONE, row.findViewById(R.id.originalPrice).getVisibility());
        // Flat position 2 is expected to open deal 1002, checked by its title below.
        products.performItemClick(null, 2, 0);
        DealPage second = AppRun.follow(site);
        AppRun.waitFor(() -> "Rendang Feast for 2".equals(DealDetailTest.text(second, R.id.productTitle)));

        // Tab 1 is the vendor's tab, which holds the about text and the branches list.
        DealDetailTest.tapTab(site, 1);
        AppRun.waitFor(() -> DealDetailTest.text(site, R.id.vendorAbout).startsWith("Family-run kitchen"));
        // Two lists share R.id.expandListView, so this one is found through the pager's second
        // child.
        ExpandableListView branches = (ExpandableListView) ((ViewPager) site.findViewById(R.id.viewPagerID)).getChildAt(1).findViewById(R.id.expandListView);
        AppRun.waitFor(() -> branches.getExpandableListAdapter().getGroupCount() == 3);

        // an outlet with no region is left out; no outlets at all list no regions
        AppRun.settle();
        MerchantLocationFragment outlets = DealDetailTest.fragment(site, MerchantLocationFragment.class);
        Bundle tag = new Bundle();
        tag.putInt("DOWNLOAD_STAGE", 21);
        outlets.onSuccess(JsonParser.parseJson("[{\"street\":\"1 Jalan Lama\"},{\"street\":\"12 Jalan Alor\",\"region_id\":\"1\"}]", null), 1018, tag);
        // The group count is asserted at once, without waiting, so the fragment rebuilds its list
        // inside onSuccess itself.
        assertEquals(1, branches.getExpandableListAdapter().getGroupCount());
        outlets.onSuccess(JsonParser.parseJson("[]", null), 1018, tag);
        assertEquals(0, branches.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void storeShowsDealsThatComeAfterAnEmptyReply() {
        // opened with no merchant (no extras), the store asks nothing
        Robolectric.buildActivity(MerchantStorePage.class).setup().get().onRefresh();

        DealPage deal = DealDetailTest.openDeal(1);
        deal.findViewById(R.id.merchantStoreBtn).performClick();
        MerchantStorePage store = AppRun.follow(deal);
        RecyclerView list = store.findViewById(R.id.recyclerView);
        AppRun.settle();
        Bundle tag = new Bundle();
        tag.putString("REQUEST_TYPE", "INITIAL");
        store.onSuccess(JsonParser.parseJson("[]", null), 1030, tag);
        // An empty first reply must hide the list.
        AppRun.waitFor(() -> list.getVisibility() == View.GONE);
        // A refresh asks the server again. The nine seed deals must then show, the list must come
        // back and the empty view must go.
        store.onRefresh();
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void storeListsTheMerchantsDealsAndOpensOne() {
        DealPage deal = DealDetailTest.openDeal(1);
        deal.findViewById(R.id.merchantStoreBtn).performClick();
        MerchantStorePage store = AppRun.follow(deal);
        RecyclerView list = store.findViewById(R.id.recyclerView);
        // Waiting for more than one laid-out child makes getChildAt(1) a real row.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 9 && list.getChildCount() > 1);
        // The action bar is titled with the merchant's name.
        assertEquals("Nasi Lemak House", store.getSupportActionBar().getTitle());
        list.getChildAt(1).performClick();
        DealPage second = AppRun.follow(store);
        AppRun.waitFor(() -> "Rendang Feast for 2".equals(DealDetailTest.text(second, R.id.productTitle)));
    }
}
