/*
 * Checks the rules behind DealPage's display against the local server, opening deals through
 * DealDetailTest's helpers. The rules are price without a special, sold out, the vendor gallery
 * after a resume, a linked deal's branches, and adding to the wish list. One case feeds
 * DealDetailFragment a hand-made reply through onSuccess instead of the server's. Another drives
 * the activity's lifecycle with an ActivityController so that it fetches the vendor again. The
 * wish-list cases check the toast for a guest and for a signed-in customer, whose list is then
 * read back from the server.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.JsonParser;
import com.ralvazo.makandeal.view.activity.DealDetailTest;
import com.ralvazo.makandeal.view.activity.DealPage;
import com.ralvazo.makandeal.view.fragment.DealDetailFragment;

/** The rules DealPage's tabs rest on: price without a special, saleable, the vendor's gallery on return, a linked deal's branches, add to wish list for a guest and a customer. */
@RunWith(RobolectricTestRunner.class)
public class DealPageRulesTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void dealWithoutSpecialShowsItsPriceAloneAndSoldOutHidesBuy() {
        // seed deal 1008: RM 19.00, no special price, 63 of 63 sold
        DealPage deal = DealDetailTest.openDeal(8);
        // Waiting for the title means the assertions read the page after the deal's data has
        // arrived.
        AppRun.waitFor(() -> DealDetailTest.text(deal, R.id.productTitle).equals("Ayam Penyet Meal"));
        assertEquals("RM 19.00", DealDetailTest.text(deal, R.id.currentPrice));
        assertEquals(View.GONE, deal.findViewById(R.id.originalPrice).getVisibility());
        assertEquals(View.GONE, deal.findViewById(R.id.discount).getVisibility());
        assertEquals("63 Sold", DealDetailTest.text(deal, R.id.totalSold));
        // With every unit sold, the buy button is gone from the layout, not merely disabled.
        assertEquals(View.GONE, deal.findViewById(R.id.buyNowBtn).getVisibility());
    }

    @Test
    public void specialDealWithAnUnreadablePriceShowsWithoutItsPrices() {
        DealPage deal = DealDetailTest.openDeal(1);
        AppRun.waitFor(() -> DealDetailTest.text(deal, R.id.productTitle).length() > 0);
        // The page's own pending work is allowed to finish before the hand-made reply is
        // delivered.
        AppRun.settle();
        Bundle tag = new Bundle();
        // The tag names the fragment class with the suffix |1 and download stage 1; onSuccess
        // receives it with request code 1012.
        tag.putString("FragmentName", DealDetailFragment.class.getName() + "|1");
        tag.putInt("DOWNLOAD_STAGE", 1);
        // The reply has an empty price and a special price of 10.00 whose dates span today, so a
        // special applies while the regular price cannot be read.
        DealDetailTest.fragment(deal, DealDetailFragment.class).onSuccess(JsonParser.parseJson("{\"name\":\"Mystery Deal\",\"price\":\"\","
                + "\"special_price\":\"10.00\",\"special_from_date\":\"2000-01-01 00:00:00\",\"special_to_date\":\"2999-01-01 00:00:00\"}", null), 1012, tag);
        AppRun.waitFor(() -> DealDetailTest.text(deal, R.id.productTitle).equals("Mystery Deal"));
        // Without a readable price, neither the current price nor a discount is shown, yet the
        // title still updates.
        assertEquals(View.GONE, deal.findViewById(R.id.currentPrice).getVisibility());
        assertEquals(View.GONE, deal.findViewById(R.id.discount).getVisibility());
    }

    @Test
    public void vendorGalleryShowsOnceAfterReturningToThePage() {
        // The home page is launched as a guest; the deal page is then built by hand from its
        // started intent so the test holds the controller.
        Activity home = AppRun.launch(null);
        DealDetailTest.tapDeal(home, 1);
        // setup() brings the page to resumed; the controller is kept so that it can be paused and
        // resumed later.
        ActivityController<DealPage> page = Robolectric.buildActivity(DealPage.class, shadowOf(home).getNextStartedActivity()).setup();
        LinearLayout gallery = page.get().findViewById(R.id.vendorGallery);
        TextView about = page.get().findViewById(R.id.vendorAbout);
        AppRun.waitFor(() -> gallery.getChildCount() == 3);
        // Clearing the about text gives a marker that refills only when the vendor's reply comes
        // in again.
        about.setText("");
        page.pause().resume();
        // the vendor [1004] is asked again; its about text and gallery come in the same reply
        AppRun.waitFor(() -> about.getText().length() > 0);
        // The gallery still holds three images, not six, so the repeated reply replaces its
        // children instead of appending.
        assertEquals(3, gallery.getChildCount());
    }

    @Test
    public void linkedDealListsItsBranchesAndAsksAGuestToSignIn() {
        // a linked deal is not in the listing: the page fetches it [1012] and learns its vendor from it
        DealPage linked = (DealPage) AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:18765/deal/1005.html")));
        AppRun.waitFor(() -> DealDetailTest.text(linked, R.id.productTitle).length() > 0);
        // For a guest, add to wish list only shows a sign-in request toast.
        linked.findViewById(R.id.addWishlistBtn).performClick();
        assertEquals("Please sign in to add to wish list.", ShadowToast.getTextOfLatestToast());
        // The locations list has one group per branch, three for this linked deal.
        assertEquals(3, DealDetailTest.locations(linked).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void customerAddsTheDealToTheWishList() {
        Activity home = WishlistTest.signedInHome();
        DealDetailTest.tapDeal(home, 3);
        DealPage deal = AppRun.follow(home);
        deal.findViewById(R.id.addWishlistBtn).performClick();
        assertEquals("Service voucher added to your wish list.", ShadowToast.getTextOfLatestToast());
        // Request 1010 reads the server's wish list while still signed in; signing out comes only
        // after it.
        OrderData wishes = WishlistTest.request(1010, new Bundle());
        AuthManager.getInstance().signOut();
        // The first wish must be entity 1003, the deal tapped on the home page.
        assertEquals("1003", ((OrderData) ((java.util.List) wishes.get("JSONARRAY")).get(0)).get("ENTITY_ID"));
    }
}
