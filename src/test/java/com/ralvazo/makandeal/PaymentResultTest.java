package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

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

/** The payment result paths: each gateway's paid, failed and cancelled answers reach CheckoutPage's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** Puts one line in the cart, places the order from CheckoutPage with the method and returns the dialog that the gateway's answer brings. */
    static String pay(PaymentMethod method) {
        Bundle line = new Bundle();
        line.putString("ENTITY_ID", "2001");
        line.putString("QTY", "1");
        line.putString("REDEEM_LOCATION", "101");
        WishlistTest.request(1042, line);
        MakanDealApplication.getInstance().fetchCartItems();
        AppRun.waitFor(() -> MakanDealApplication.getInstance().getCartCount() == 1);

        Intent intent = new Intent().putExtra("QUOTE_ID", AuthManager.getInstance().getUserInfo().get("QUOTE_ID").toString());
        CheckoutPage checkout = Robolectric.buildActivity(CheckoutPage.class, intent).setup().get();
        checkout.getOrder().put("PAYMENT_TYPE", method);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Bundle args = new Bundle();
        args.putBoolean("CHECKOUT", true);
        checkout.checkout(args, checkout.getOrder());
        AppRun.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        AppRun.follow(checkout);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void eachAnswerShowsItsDialog() {
        WishlistTest.signedInHome();
        String paid = "Payment successful, please check your email. Earn RM2?", unpaid = "Sorry, payment has failed. Continue shopping?";
        PayPalActivity.payNext("TX-1", "PAY-1");
        assertEquals(paid, pay(PaymentMethod.PAYPAL));
        PayPalActivity.failNext("Card declined");
        assertEquals(unpaid, pay(PaymentMethod.PAYPAL));
        assertEquals(unpaid, pay(PaymentMethod.PAYPAL));
        IpayActivity.payNext("T100", "AUTH1");
        assertEquals(paid, pay(PaymentMethod.MAYBANK2U));
        IpayActivity.failNext("Insufficient funds");
        assertEquals(unpaid, pay(PaymentMethod.CREDIT_CARD));
        AuthManager.getInstance().signOut();
    }
}
