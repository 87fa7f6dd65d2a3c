/*
 * Walks a signed-in user through CartView, using helpers from ChooseDealOptionTest and
 * WishlistTest to reach the cart. It then reads the cart's RecyclerView rows, the last of which is
 * the totals footer. totals and coupon act on that footer, and totals polls with waitFor until
 * both amounts read as expected. Each test signs out at its end, since the class has no clean-up
 * method.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.activity.CartView;
import com.ralvazo.makandeal.view.activity.SelectDealPage;

/** CartView lists lines and totals; quantity, coupon apply / remove, a bad coupon, delete down to the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The footer's subtotal and grand total once they read as given. */
    static void totals(CartView cart, String subtotal, String grandTotal) {
        // Looks the footer up anew on each poll instead of keeping one view.
        AppRun.waitFor(() -> {
            RecyclerView list = ChooseDealOptionTest.rows(cart);
            View footer = list.getChildAt(list.getChildCount() - 1);
            return text(footer, R.id.cartSubTotal).equals(subtotal) && text(footer, R.id.grandTotalText).equals(grandTotal);
        });
    }

    static void coupon(CartView cart, String code) {
        RecyclerView list = ChooseDealOptionTest.rows(cart);
        View footer = list.getChildAt(list.getChildCount() - 1);
        ((EditText) footer.findViewById(R.id.couponField)).setText(code);
        footer.findViewById(R.id.couponBtn).performClick();
    }

    @Test
    public void cartLinesQuantitiesCouponsAndEmpty() {
        Activity home = WishlistTest.signedInHome();
        SelectDealPage select = ChooseDealOptionTest.selectDealPage(home);
        // The first add's CartView is handed back so the option page resumes before the second
        // add.
        AppRun.back(ChooseDealOptionTest.add(select, 0, 1), select);
        CartView cart = ChooseDealOptionTest.add(select, 3, 2);
        // 14.90 for one of option 0 plus 27.90 for two of option 3 make 42.80.
        totals(cart, "RM42.80", "RM42.80");
        AppRun.settle(); // the coupon reply refreshes the rows
        View first = ChooseDealOptionTest.rows(cart).getChildAt(0);
        assertEquals("RM 14.90", text(first, R.id.productSubTotal));

        ((Spinner) first.findViewById(R.id.productQty)).setSelection(2);
        // Selection 2 is quantity 3: 3 × 14.90 = 44.70, and 44.70 + 27.90 = 72.60.
        totals(cart, "RM72.60", "RM72.60");
        assertEquals("RM 44.70", text(ChooseDealOptionTest.rows(cart).getChildAt(0), R.id.productSubTotal));

        coupon(cart, "NOPE");
        // A rejected code only raises a toast; the totals checked next are unchanged.
        AppRun.waitFor(() -> "Coupon code NOPE is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        coupon(cart, "SAVE5");
        // SAVE5 takes 5.00 off: 72.60 - 5.00 = 67.60, while the subtotal stays the same.
        totals(cart, "RM72.60", "RM67.60");
        // Child 2 is the footer, after the two lines.
        ViewGroup coupons = ChooseDealOptionTest.rows(cart).getChildAt(2).findViewById(R.id.couponList);
        assertEquals("-RM5.00", text(coupons.getChildAt(0), R.id.couponAmount));
        coupons.getChildAt(0).findViewById(R.id.removeCoupon).performClick();
        totals(cart, "RM72.60", "RM72.60");

        // Edit mode is what shows the delete buttons on the lines.
        shadowOf(cart).clickMenuItem(R.id.action_edit);
        ChooseDealOptionTest.rows(cart).getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        // Deleting the first line leaves the 27.90 of option 3.
        totals(cart, "RM27.90", "RM27.90");
        ChooseDealOptionTest.rows(cart).getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        AppRun.waitFor(() -> cart.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // With no lines left, the checkout button offers to shop instead.
        assertEquals("Shop Now", ((TextView) cart.findViewById(R.id.checkoutNow)).getText().toString());
        AuthManager.getInstance().signOut();
    }

    @Test
    public void footerMadeAfterTheRepliesShowsTheTotals() {
        Activity home = WishlistTest.signedInHome();
        SelectDealPage select = ChooseDealOptionTest.selectDealPage(home);
        AppRun.back(ChooseDealOptionTest.add(select, 0, 1), select);
        AppRun.back(ChooseDealOptionTest.add(select, 1, 2), select);
        CartView cart = ChooseDealOptionTest.add(select, 3, 3);
        // the screen shows the three lines; the footer below them is made once scrolled into view
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> list.getChildCount() == 3);
        // Child 3 is the footer after the three lines; its totals must match replies that arrived
        // before it was built.
        View footer = ChooseDealOptionTest.rows(cart).getChildAt(3);
        assertEquals("RM57.70", text(footer, R.id.cartSubTotal));
        assertEquals("RM57.70", text(footer, R.id.grandTotalText));
        AuthManager.getInstance().signOut();
    }

    @Test
    public void barsBackButtonClosesTheCartAsCancelledAndNothingKeepsItAfter() {
        Activity home = WishlistTest.signedInHome();
        CartView cart = ChooseDealOptionTest.add(ChooseDealOptionTest.selectDealPage(home), 0, 1);
        Toolbar bar = cart.findViewById(R.id.my_awesome_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick(); // the bar's navigation button
        }
        assertTrue(cart.isFinishing());
        // The bar's back button finishes the page with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cart).getResultCode());

        // Destroying the page must clear CartAdapter's static cartView and drop the page from the
        // application's listeners, so neither holds it afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(cart);
        assertNull(ReflectionHelpers.getStaticField(com.ralvazo.makandeal.adapter.CartAdapter.class, "cartView"));
        assertFalse(((List<?>) ReflectionHelpers.getField(MakanDealApplication.getInstance(), "listeners")).contains(cart));
        AuthManager.getInstance().signOut();
    }
}
