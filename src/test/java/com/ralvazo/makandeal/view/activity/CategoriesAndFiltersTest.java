/*
 * Tests how HomePage's deal list is narrowed, both through the UI against the local server and by
 * calling the rules directly. home launches the app and waits for deals, listed reads them from
 * under the list's header wrapper, and back hands a finished page's result to HomePage by hand.
 * listingFilterRules ticks entries in the application's filter lists and calls
 * ListingFilter.shouldDisplay and AppUtils.getPriceCode. productFilterCodes runs ItemCollection's
 * filter on made-up deals.
 */
package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvazo.adapter.ItemCollection;
import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.util.ListingFilter;
import com.ralvazo.makandeal.view.MakanDealApplication;

/** HomePage's category button, the drawer's Promotions and the filters button narrow its list through CategoryPage and FilterPage. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesAndFiltersTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    private static HomePage home() {
        HomePage home = (HomePage) AppRun.launch(null);
        ListView list = home.findViewById(R.id.pullToRefreshID);
        // More than two rows, header and footer included, is taken to mean deals have loaded.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return home;
    }

    // the deals the home list shows
    private static List<OrderData> listed(HomePage home) {
        // The wrapped adapter holds only deals, so header and footer rows are not read as
        // OrderData.
        Adapter deals = ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.pullToRefreshID)).getAdapter()).getWrappedAdapter();
        List<OrderData> out = new ArrayList<>();
        for (int position = 0; position < deals.getCount(); position++) out.add((OrderData) deals.getItem(position));
        return out;
    }

    // the page finishes with its result, which goes back to HomePage as the platform would deliver it
    private static void back(HomePage home, Activity page) {
        // Fails if the tap did not close the page.
        assertTrue(page.isFinishing());
        // receiveResult matches the page's starting intent to HomePage's request and calls its
        // onActivityResult with the page's result code and data.
        shadowOf(home).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void categoryNarrowsTheListAndCampaignLoadsItsDeals() {
        HomePage home = home();
        // Taken before narrowing, so each check below can require strictly fewer deals.
        int all = listed(home).size();
        home.findViewById(R.id.categoryButton).performClick();
        CategoryPage category = AppRun.follow(home);
        GridView grid = category.findViewById(R.id.gridViewId);
        grid.performItemClick(null, 0, 0); // Food & Beverage, category 21
        back(home, category);
        // Narrowing must leave some deals but fewer than before, and every one left must carry
        // CATEGORY_ID 21.
        AppRun.waitFor(() -> listed(home).size() > 0 && listed(home).size() < all);
        for (OrderData deal : listed(home)) assertEquals("21", deal.get("CATEGORY_ID"));
        assertEquals("Food & Beverage", ((TextView) home.findViewById(R.id.categoryButton)).getText().toString());

        AppRun.tapDrawerItem(home, 103); // Promotions
        category = AppRun.follow(home);
        LinearLayout campaigns = category.findViewById(R.id.filter_eventLinear);
        // The campaign is found by its shown text, skipping any child that is not a TextView.
        TextView fiesta = null;
        for (int i = 0; i < campaigns.getChildCount(); i++) {
            if (campaigns.getChildAt(i) instanceof TextView && "Weekend Food Fiesta".equals(((TextView) campaigns.getChildAt(i)).getText().toString()))
                fiesta = (TextView) campaigns.getChildAt(i);
        }
        fiesta.performClick();
        back(home, category);
        // The button takes the campaign's name and the list shrinks once its deals have loaded.
        AppRun.waitFor(() -> ((TextView) home.findViewById(R.id.categoryButton)).getText().toString().equals("Weekend Food Fiesta")
                && listed(home).size() > 0 && listed(home).size() < all);
    }

    @Test
    public void tickedPriceAndRegionLeaveOnlyMatchingDeals() {
        HomePage home = home();
        int all = listed(home).size();
        home.findViewById(R.id.filtersButton).performClick();
        FilterPage filters = AppRun.follow(home);
        LinearLayout prices = filters.findViewById(R.id.filter_priceLinear);
        LinearLayout regions = filters.findViewById(R.id.filter_regionLinear);
        assertTrue(prices.getChildCount() > 0);
        // Ticks the first price range shown.
        prices.getChildAt(0).performClick();
        for (int i = 0; i < regions.getChildCount(); i++) {
            // Regions are matched by title, since their order in the layout is not fixed here.
            if ("Kuala Lumpur".equals(((TextView) regions.getChildAt(i).findViewById(R.id.filter_title)).getText().toString()))
                regions.getChildAt(i).performClick();
        }
        filters.findViewById(R.id.filter_applyBtn).performClick();
        back(home, filters);
        AppRun.waitFor(() -> listed(home).size() < all);
        for (OrderData deal : listed(home)) {
            assertEquals(110001, deal.getFilterId()); // the first price range shown: below RM10
            assertTrue(((List) deal.get("REGIONS")).contains("1")); // Kuala Lumpur
        }
    }

    private static OrderData deal(String category, String price, String... regions) {
        OrderData deal = new OrderData();
        deal.put("CATEGORY_ID", category);
        deal.put("PRICE", price);
        deal.put("REGIONS", new ArrayList<>(Arrays.asList(regions)));
        return deal;
    }

    // ticks the entry of the application's price filters or regions with the given id
    private static void tick(List<OrderData> group, int id) {
        // toggleSelected flips the entry, so ticking one id twice unticks it.
        for (OrderData entry : group) if (entry.getFilterId() == id) entry.toggleSelected();
    }

    @Test
    public void listingFilterRules() {
        MakanDealApplication app = MakanDealApplication.getInstance();
        OrderData deal = deal("21", "15.00", "1", "3");
        // category: 99 narrows to the deal's CATEGORY_ID; -1000 (all deals) and -111 keep every category
        assertTrue(ListingFilter.shouldDisplay(99, 21, deal));
        assertFalse(ListingFilter.shouldDisplay(99, 22, deal));
        assertTrue(ListingFilter.shouldDisplay(-1000, 22, deal) && ListingFilter.shouldDisplay(-111, 22, deal));
        // price codes: a range holds its lower bound
        assertEquals(110001, AppUtils.getPriceCode(1, 9.99));
        assertEquals(110002, AppUtils.getPriceCode(1, 10.00));
        assertEquals(110007, AppUtils.getPriceCode(1, 60.00));
        // a ticked price range other than the deal's hides it; ticking its own too shows it again
        tick(app.getPriceFilters(), 110001);
        assertFalse(ListingFilter.shouldDisplay(-1000, -1000, deal));
        tick(app.getPriceFilters(), 110002);
        assertTrue(ListingFilter.shouldDisplay(-1000, -1000, deal));
        // regions: any of the deal's regions matches; a deal without REGIONS has its REGION_ID
        tick(app.getRegions(), 3);
        assertTrue(ListingFilter.shouldDisplay(-1000, -1000, deal));
        OrderData single = deal("21", "15.00");
        single.remove("REGIONS");
        single.put("REGION_ID", "4");
        // With only region 3 ticked, REGION_ID 4 hides it; 15.00 still passes the ticked price
        // ranges, so region is the only cause.
        assertFalse(ListingFilter.shouldDisplay(-1000, -1000, single));
        tick(app.getRegions(), 4);
        assertTrue(ListingFilter.shouldDisplay(-1000, -1000, single));
    }

    @Test
    public void productFilterCodes() {
        // Three deals: two in category 21, and one in 22 at the same price.
        ItemCollection deals = new ItemCollection(RuntimeEnvironment.getApplication());
        deals.getItems().addAll(Arrays.asList(deal("21", "5.00", "1"), deal("22", "5.00", "1"), deal("21", "25.00", "1")));
        // Expected counts per code: 21 keeps the two category-21 deals, -1000 and -111 keep all
        // three, and 24 matches none.
        String[] codes = {"21", "-1000", "-111", "24"};
        int[] counts = {2, 3, 3, 0};
        for (int i = 0; i < codes.length; i++) {
            int[] published = {-1};
            // Filtering runs off the calling thread and reports through the listener; published
            // starts at -1 so the wait ends only after this code's result arrives.
            deals.getFilter().filter(codes[i], count -> published[0] = count);
            AppRun.waitFor(() -> published[0] >= 0);
            // The code is the failure message, so a mismatch names the code tried.
            assertEquals(codes[i], counts[i], deals.getCount());
        }
    }
}
