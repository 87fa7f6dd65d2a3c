/*
 * Launches the app against the local server and waits until HomePage's list has loaded deals. It
 * then prints the screen title, followed by each deal's name and price from the adapter under the
 * header wrapper. The price is SPECIAL_PRICE when the deal has one and PRICE otherwise.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.activity.HomePage;

/** The start: `mvn -q test -Dtest=Start` runs the app from its launcher and prints what HomePage lists. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void run() {
        Activity home = AppRun.launch(null);
        assertTrue(home instanceof HomePage);
        ListView list = home.findViewById(R.id.pullToRefreshID);
        // The count of a HeaderViewListAdapter includes header and footer rows, so more than two
        // is taken to mean deals have arrived.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        Adapter deals = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        System.out.println("Screen: " + home.getTitle() + ", " + deals.getCount() + " deals");
        for (int position = 0; position < deals.getCount(); position++) {
            OrderData deal = (OrderData) deals.getItem(position);
            // PRICE is printed only when the deal carries no SPECIAL_PRICE key.
            System.out.println("  " + deal.get("NAME") + "  RM " + deal.getOrDefault("SPECIAL_PRICE", deal.get("PRICE")));
        }
    }
}
