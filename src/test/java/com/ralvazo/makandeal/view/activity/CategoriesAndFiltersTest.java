package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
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

import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;

/** Job 3: HomePage's category and filters buttons narrow its list through CategoryPage and FilterPage. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesAndFiltersTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    private static HomePage home() {
        HomePage home = (HomePage) AppRun.launch(null);
        ListView list = home.findViewById(R.id.pullToRefreshID);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return home;
    }

    // the deals the home list shows; positions count its header row
    private static List<OrderData> listed(HomePage home) {
        Adapter deals = ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.pullToRefreshID)).getAdapter()).getWrappedAdapter();
        List<OrderData> out = new ArrayList<>();
        for (int position = 1; position <= deals.getCount(); position++) out.add((OrderData) deals.getItem(position));
        return out;
    }

    // the page finishes with its result, which goes back to HomePage as the platform would deliver it
    private static void back(HomePage home, Activity page) {
        assertTrue(page.isFinishing());
        shadowOf(home).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void categoryNarrowsTheListAndCampaignLoadsItsDeals() {
        HomePage home = home();
        int all = listed(home).size();
        home.findViewById(R.id.categoryButton).performClick();
        CategoryPage category = AppRun.follow(home);
        GridView grid = category.findViewById(R.id.gridViewId);
        grid.performItemClick(null, 0, 0); // Food & Beverage, category 21
        back(home, category);
        AppRun.waitFor(() -> listed(home).size() > 0 && listed(home).size() < all);
        for (OrderData deal : listed(home)) assertEquals("21", deal.get("CATEGORY_ID"));
        assertEquals("Food & Beverage", ((TextView) home.findViewById(R.id.categoryButton)).getText().toString());

        home.findViewById(R.id.categoryButton).performClick();
        category = AppRun.follow(home);
        LinearLayout campaigns = category.findViewById(R.id.filter_eventLinear);
        TextView fiesta = null;
        for (int i = 0; i < campaigns.getChildCount(); i++) {
            if (campaigns.getChildAt(i) instanceof TextView && "Weekend Food Fiesta".equals(((TextView) campaigns.getChildAt(i)).getText().toString()))
                fiesta = (TextView) campaigns.getChildAt(i);
        }
        fiesta.performClick();
        back(home, category);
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
        prices.getChildAt(0).performClick();
        for (int i = 0; i < regions.getChildCount(); i++) {
            if ("Kuala Lumpur".equals(((TextView) regions.getChildAt(i).findViewById(R.id.filter_title)).getText().toString()))
                regions.getChildAt(i).performClick();
        }
        filters.findViewById(R.id.filter_applyBtn).performClick();
        back(home, filters);
        AppRun.waitFor(() -> listed(home).size() < all);
        for (OrderData deal : listed(home)) {
            assertEquals(110001, deal.getItemCount()); // the first price range shown: below RM10
            assertTrue(((List) deal.get("REGIONS")).contains("1")); // Kuala Lumpur
        }
    }
}
