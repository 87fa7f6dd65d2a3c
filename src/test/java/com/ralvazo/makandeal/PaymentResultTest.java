/*
 * Runs each payment gateway's answer through CheckoutPage and checks both the dialog it brings and
 * the vouchers the server then lists. pay() puts one cart line on the server, builds a
 * CheckoutPage for the customer's quote, and places the order with the chosen method. It then
 * follows the gateway activity that the order starts. payNext and failNext on PayPalActivity and
 * IpayActivity are called before an order to set up the answer the test expects. The voucher count
 * is read back after each answer.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ipay.IpayActivity;
import com.paypal.android.MEP.PayPalActivity;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.api.PaymentMethod;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.activity.CheckoutPage;
import com.ralvazo.makandeal.view.activity.VoucherPage;

/** The payment result paths: each gateway's paid, failed and cancelled answers reach CheckoutPage's dialogs; only a paid order's vouchers are issued. */
@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Holds the CheckoutPage of the latest pay() call so the test can check what its dialog
     * buttons start.
     */
    static CheckoutPage page;

    /** Puts a line of the deal at branch 101 in the empty cart, places the order from CheckoutPage with the method and returns the dialog that the gateway's answer brings. */
    static String pay(PaymentMethod method, String entityId, int qty) {
        Bundle line = new Bundle();
        line.putString("ENTITY_ID", entityId);
        line.putString("QTY", String.valueOf(qty));
        line.putString("REDEEM_LOCATION", "101");
        // Request 1042 adds the line on the server; fetchCartItems then reloads the app's cart so
        // that its count can be awaited.
        WishlistTest.request(1042, line);
        MakanDealApplication.getInstance().fetchCartItems();
        // The awaited count equals qty, so the cart must be empty before each call.
        AppRun.waitFor(() -> MakanDealApplication.getInstance().getCartCount() == qty);

        Intent intent = new Intent().putExtra("QUOTE_ID", AuthManager.getInstance().getUserInfo().get("QUOTE_ID").toString());
        // The page is built directly with the quote id extra, skipping the cart, and is kept in
        // page as well.
        CheckoutPage checkout = page = Robolectric.buildActivity(CheckoutPage.class, intent).setup().get();
        checkout.getOrder().put("PAYMENT_TYPE", method);
        // The dialog showing now is remembered, so the wait below ends only on a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Bundle args = new Bundle();
        // The CHECKOUT flag is passed to checkout together with the page's own order, which now
        // carries the chosen method.
        args.putBoolean("CHECKOUT", true);
        checkout.checkout(args, checkout.getOrder());
        AppRun.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        AppRun.follow(checkout);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The vouchers that VoucherPage lists (purchase history). */
    static int vouchers() {
        return ((List) WishlistTest.request(1008, new Bundle()).get("JSONARRAY")).size();
    }

    @Test
    public void eachAnswerShowsItsDialogAndOnlyPaidOrdersGiveVouchers() {
        WishlistTest.signedInHome();
        String paid = "Payment successful, please check your email. Earn RM2?", unpaid = "Sorry, payment has failed. Continue shopping?";
        // The next PayPal payment is set to answer with these transaction values, which yields the
        // paid dialog.
        PayPalActivity.payNext("TX-1", "PAY-1");
        assertEquals(paid, pay(PaymentMethod.PAYPAL, "2001", 1));
        // One paid line of quantity 1 gives one voucher.
        assertEquals(1, vouchers());
        // "No, thanks." shows the vouchers and closes the checkout
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(VoucherPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        PayPalActivity.failNext("Card declined");
        assertEquals(unpaid, pay(PaymentMethod.PAYPAL, "2001", 1));
        // A second PayPal order, with no new failNext before it, must also come back unpaid.
        assertEquals(unpaid, pay(PaymentMethod.PAYPAL, "2001", 1));
        IpayActivity.failNext("Insufficient funds");
        assertEquals(unpaid, pay(PaymentMethod.CREDIT_CARD, "2001", 1));
        assertEquals(unpaid, pay(PaymentMethod.CREDIT_CARD, "2001", 1));
        // Four unpaid orders leave the count at 1, so only paid orders add vouchers.
        assertEquals(1, vouchers());
        IpayActivity.payNext("T100", "AUTH1");
        // The MAYBANK2U order follows IpayActivity.payNext and is expected to be paid.
        assertEquals(paid, pay(PaymentMethod.MAYBANK2U, "2001", 2));
        // Its quantity of 2 adds two vouchers: 1 + 2 = 3.
        assertEquals(3, vouchers());
        AuthManager.getInstance().signOut();
    }
}
