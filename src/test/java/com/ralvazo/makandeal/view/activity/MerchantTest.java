package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;

/** Job 7: a deal's merchant, as MerchantMicroSite with its tabs and as MerchantStorePage; a deal tapped there opens DealPage. */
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
        ListAdapter rows = locations.getAdapter();
        // the footer below the branches: the vendor's other deals
        rows.getView(rows.getCount() - 1, null, locations).performClick();
        MerchantMicroSite site = AppRun.follow(deal);
        AppRun.waitFor(() -> "Nasi Lemak House".equals(DealDetailTest.text(site, R.id.merchantName)));

        ExpandableListView products = site.findViewById(R.id.expandListView);
        AppRun.waitFor(() -> products.getExpandableListAdapter().getChildrenCount(0) > 0);
        // seed merchant 11 sells deals 1001 to 1009
        assertEquals(9, products.getExpandableListAdapter().getChildrenCount(0));
        products.performItemClick(null, 2, 0);
        DealPage second = AppRun.follow(site);
        AppRun.waitFor(() -> "Rendang Feast for 2".equals(DealDetailTest.text(second, R.id.productTitle)));

        DealDetailTest.tapTab(site, 1);
        AppRun.waitFor(() -> DealDetailTest.text(site, R.id.vendorAbout).startsWith("Family-run kitchen"));
        ExpandableListView branches = (ExpandableListView) ((ViewPager) site.findViewById(R.id.viewPagerID)).getChildAt(1).findViewById(R.id.expandListView);
        AppRun.waitFor(() -> branches.getExpandableListAdapter().getGroupCount() == 3);
    }

    @Test
    public void storeListsTheMerchantsDealsAndOpensOne() {
        DealPage deal = DealDetailTest.openDeal(1);
        deal.findViewById(R.id.merchantStoreBtn).performClick();
        MerchantStorePage store = AppRun.follow(deal);
        RecyclerView list = store.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 9 && list.getChildCount() > 1);
        assertEquals("Nasi Lemak House", store.getSupportActionBar().getTitle());
        list.getChildAt(1).performClick();
        DealPage second = AppRun.follow(store);
        AppRun.waitFor(() -> "Rendang Feast for 2".equals(DealDetailTest.text(second, R.id.productTitle)));
    }
}
