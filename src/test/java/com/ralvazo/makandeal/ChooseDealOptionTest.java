package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvazo.makandeal.adapter2.DealAdapter;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.activity.CartView;
import com.ralvazo.makandeal.view.activity.SelectDealPage;

/** HomePage -> deal -> SelectDealPage lists the options; adding one puts a line in the cart, again raises its quantity. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDealOptionTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** Opens the first deal of HomePage's list and its buy button's SelectDealPage, once the options show their branches. */
    static SelectDealPage selectDealPage(Activity home) {
        ListView deals = home.findViewById(R.id.pullToRefreshID);
        // Position 1, not 0, holds the first deal, so the list must have more than two entries.
        AppRun.waitFor(() -> deals.getAdapter() != null && deals.getAdapter().getCount() > 2);
        deals.performItemClick(null, 1, 1);
        Activity deal = AppRun.follow(home);
        deal.findViewById(R.id.buyNowBtn).performClick();
        SelectDealPage select = AppRun.follow(deal);
        DealAdapter options = (DealAdapter) ((RecyclerView) select.findViewById(R.id.recyclerView)).getAdapter();
        // Waits for BRANCH_NAME, because each option's title ends with its branch.
        AppRun.waitFor(() -> options.getItemCount() > 0 && ((OrderData) options.getItems().get(0)).get("BRANCH_NAME") != null);
        return select;
    }

    /** The page's list with its rows laid out, as the screen shows them. */
    static RecyclerView rows(Activity page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // A fixed 480 x 2400 layout pass makes the list create the row views that getChildAt
        // returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list;
    }

    /** Taps an option row; the app checks the cart, adds the option and opens CartView once the cart count is in. */
    static CartView add(SelectDealPage select, int row, int cartCount) {
        rows(select).getChildAt(row).performClick();
        // The cart count is the total quantity, so it rises even when the add merges into an
        // existing line.
        AppRun.waitFor(() -> MakanDealApplication.getInstance().getCartCount() == cartCount);
        return AppRun.follow(select);
    }

    @Test
    public void addingAnOptionFillsTheCart() {
        Activity home = WishlistTest.signedInHome();
        SelectDealPage select = selectDealPage(home);
        RecyclerView options = rows(select);
        assertTrue(options.getChildCount() >= 2);
        String branch = ((OrderData) ((DealAdapter) options.getAdapter()).getItems().get(0)).get("BRANCH_NAME").toString();
        assertTrue(((TextView) options.getChildAt(0).findViewById(R.id.dealTitle)).getText().toString().endsWith(", " + branch));

        AppRun.back(add(select, 0, 1), select);
        // The second add of row 0 merges: there is still one line, now with QTY 2.
        AppRun.back(add(select, 0, 2), select);
        assertEquals(1, MakanDealApplication.getInstance().getCartItems().size());
        assertEquals(2, MakanDealApplication.getInstance().getCartItems().get(0).get("QTY"));

        // Row 1 opens a second line, so the count becomes 2 + 1 = 3.
        add(select, 1, 3);
        assertEquals(2, MakanDealApplication.getInstance().getCartItems().size());
        // HomePage's cart badge follows the same count.
        assertEquals("3", ((TextView) home.findViewById(R.id.cartItemNum)).getText().toString());
        AuthManager.getInstance().signOut();
    }
}
