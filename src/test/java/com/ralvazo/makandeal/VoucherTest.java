/*
 * Follows a paid order from the drawer into VoucherPage, then on to RedeemPage and MapPage,
 * against the local server. order buys two vouchers after queuing a PayPal reply. tab reaches one
 * ViewPager page's expandable list. history reads VoucherPage's private vouchers field by
 * reflection, so the test can wait on the purchase history before the page starts. The test signs
 * out at the end so the next test begins with no user.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.api.PaymentMethod;
import com.paypal.android.MEP.PayPalActivity;
import com.ralvazo.makandeal.view.activity.MapPage;
import com.ralvazo.makandeal.view.activity.RedeemPage;
import com.ralvazo.makandeal.view.activity.VoucherPage;

/** An order's vouchers in VoucherPage's tabs; one opens RedeemPage with its details, fine print, QR, status and map. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** Orders two vouchers of deal 1001 at branch 101 from CheckoutPage and pays with the PayPal stand-in. */
    static void order() {
        // Queues the ids the next PayPal payment returns; nanoTime keeps the transaction id new on
        // each run.
        PayPalActivity.payNext("TX-" + System.nanoTime(), "PAY-1");
        // Quantity 2 is what makes the Unused tab below expect exactly two children.
        PaymentResultTest.pay(PaymentMethod.PAYPAL, "1001", 2);
    }

    static ExpandableListView tab(Activity page, int position) {
        // Called only after the page is resumed and visible, so the fragment at this position
        // already has its view.
        Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) page.findViewById(R.id.viewPagerID)).getAdapter()).getItem(position);
        return tab.getView().findViewById(R.id.expandListView);
    }

    static List<?> history(VoucherPage page) {
        try {
            // A renamed field fails the test with an AssertionError rather than a checked
            // exception the test would have to declare.
            Field vouchers = VoucherPage.class.getDeclaredField("vouchers");
            vouchers.setAccessible(true);
            return (List<?>) vouchers.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void vouchersOpenRedeemPage() {
        Activity home = WishlistTest.signedInHome();
        order();
        // Type 104 opens VoucherPage in the drawer.
        AppRun.tapDrawerItem(home, 104);
        // the purchase history's reply comes before the tabs' views are made
        ActivityController<VoucherPage> page = Robolectric.buildActivity(VoucherPage.class, shadowOf(home).getNextStartedActivity()).create();
        AppRun.waitFor(() -> !history(page.get()).isEmpty());
        Activity vouchers = page.start().resume().visible().get();
        ExpandableListView unused = tab(vouchers, 0);
        // The adapter fills after the tabs are built; one group with two children means both
        // ordered vouchers are listed.
        AppRun.waitFor(() -> unused.getExpandableListAdapter().getGroupCount() == 1
                && unused.getExpandableListAdapter().getChildrenCount(0) == 2);
        assertEquals("Unused", unused.getExpandableListAdapter().getGroup(0));
        // Tab 1's first group also holds both vouchers.
        assertEquals(2, tab(vouchers, 1).getExpandableListAdapter().getChildrenCount(0));

        // Three child views are the group header plus two voucher rows, so flat position 1 is the
        // first voucher.
        AppRun.waitFor(() -> unused.getChildCount() == 3);
        unused.performItemClick(unused.getChildAt(1), 1, 0);
        // The activity the click started is taken up as a RedeemPage.
        RedeemPage redeem = AppRun.follow(vouchers);
        assertEquals("Nasi Lemak Royale Set", ((TextView) redeem.findViewById(R.id.productTitle)).getText().toString());
        // Only the MD prefix is checked, since the rest of the code differs per order.
        assertTrue(((TextView) redeem.findViewById(R.id.voucherCode)).getText().toString().startsWith("MD"));
        assertEquals("12 Jalan Alor 50200 Kuala Lumpur", ((TextView) redeem.findViewById(R.id.location)).getText().toString());
        // QRStatus stays GONE for this newly bought voucher.
        assertEquals(View.GONE, redeem.findViewById(R.id.QRStatus).getVisibility());
        View finePrint = redeem.findViewById(R.id.finePrintLayout);
        // Both sections appear only after their data arrives, so the test waits for them before
        // reading the text.
        AppRun.waitFor(() -> finePrint.getVisibility() == View.VISIBLE && redeem.findViewById(R.id.packageIncludedLayout).getVisibility() == View.VISIBLE);
        // both groups of the fine print: its validity, then its terms
        assertTrue(((TextView) finePrint.findViewById(R.id.packageInfor)).getText().toString().startsWith("Sale ends"));
        assertTrue(((TextView) finePrint.findViewById(R.id.packageInfor)).getText().toString().contains("Reservation required"));
        ImageView qr = redeem.findViewById(R.id.QRImage);
        // the server's QR image replaces the loader's placeholder
        AppRun.waitFor(() -> qr.getDrawable() != null && shadowOf(qr.getDrawable()).getCreatedFromResId() == -1);

        // the deal id reaches the page under a key of other letter case too
        Bundle extras = new Bundle(redeem.getIntent().getExtras());
        // The value moves under Deal_Id and DEAL_ID is dropped, so the second page can load its
        // fine print only through the other key.
        extras.putString("Deal_Id", String.valueOf(extras.get("DEAL_ID")));
        extras.remove("DEAL_ID");
        // The second page is built straight from the edited intent with a full lifecycle, not
        // through VoucherPage.
        RedeemPage again = Robolectric.buildActivity(RedeemPage.class, new Intent(redeem.getIntent()).replaceExtras(extras)).setup().get();
        AppRun.waitFor(() -> again.findViewById(R.id.finePrintLayout).getVisibility() == View.VISIBLE);

        // The map button is looked up inside vendorLayout.
        redeem.findViewById(R.id.vendorLayout).findViewById(R.id.map).performClick();
        MapPage map = AppRun.follow(redeem);
        assertEquals("Nasi Lemak House", map.getIntent().getStringExtra("SHOPNAME"));
        assertEquals("12 Jalan Alor 50200 Kuala Lumpur", map.getIntent().getStringExtra("ADDRESS"));
        // Clears the user so later tests in the same JVM start signed out.
        AuthManager.getInstance().signOut();
    }
}
