/*
 * Runs a signed-in checkout end to end against the local server. One deal option goes into the
 * cart, CheckoutPage's billing form is checked for the customer's prefilled name and e-mail and
 * then completed, and the credit card method is chosen to place the order. The test follows the
 * IpayActivity that this starts, whose answer here is unpaid. It then checks the failure dialog,
 * the emptied cart and where the dialog's positive button leads. Each step waits with
 * AppRun.waitFor because the pages fill in their views asynchronously.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ipay.IpayActivity;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.api.PaymentMethod;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.activity.CartView;
import com.ralvazo.makandeal.view.activity.CheckoutPage;
import com.ralvazo.makandeal.view.activity.HomePage;

/** Cart -> CheckoutPage: billing prefilled from the customer, a payment method, the order, iPay88's unpaid answer and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void checkoutRunsThePaymentAndSaysUnpaid() {
        Activity home = WishlistTest.signedInHome();
        // Adds the first option of the first listed deal once, so the cart count becomes 1 and the
        // totals are those of that single line.
        CartView cart = ChooseDealOptionTest.add(ChooseDealOptionTest.selectDealPage(home), 0, 1);
        CartTest.totals(cart, "RM14.90", "RM14.90");
        cart.findViewById(R.id.checkoutNow).performClick();
        CheckoutPage checkout = AppRun.follow(cart);

        // The billing fields exist only once the page has built its form, so the prefill is read
        // after this wait.
        AppRun.waitFor(() -> checkout.findViewById(R.id.firstName) != null);
        assertEquals("Test", ((EditText) checkout.findViewById(R.id.firstName)).getText().toString());
        assertEquals(AuthManager.getInstance().getUserInfo().get("EMAIL"), ((EditText) checkout.findViewById(R.id.email)).getText().toString());
        // Contact number, street, city and postcode are typed by hand; only the name and e-mail
        // are checked as prefilled.
        type(checkout, R.id.contactNum, "0312345678");
        type(checkout, R.id.address, "1 Jalan Ampang");
        type(checkout, R.id.city, "Kuala Lumpur");
        type(checkout, R.id.zipcode, "50450");
        checkout.findViewById(R.id.next).performClick();

        // In the payment step, each method's radio button has the method's ordinal as its id, so
        // an enum value selects its button directly.
        AppRun.waitFor(() -> checkout.findViewById(R.id.paymentGroup) != null);
        RadioGroup methods = checkout.findViewById(R.id.paymentGroup);
        assertEquals("PayPal", ((RadioButton) methods.findViewById(PaymentMethod.PAYPAL.ordinal())).getText().toString());
        // CREDIT_CARD is the method that must lead to iPay88's activity, as checked below.
        methods.check(PaymentMethod.CREDIT_CARD.ordinal());
        checkout.findViewById(R.id.checkoutNow).performClick();

        AppRun.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals(IpayActivity.class.getName(), shadowOf(checkout).peekNextStartedActivity().getComponent().getClassName());
        // Following the started activity hands its result back to the checkout, which answers with
        // a dialog.
        AppRun.follow(checkout);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Sorry, payment has failed. Continue shopping?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the unpaid answer, the app's cart count still has to reach 0.
        AppRun.waitFor(() -> MakanDealApplication.getInstance().getCartCount() == 0);
        // "Yes" goes on shopping at HomePage and closes the checkout and the cart behind it
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals(HomePage.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        // After going back, both the checkout and the cart it was opened from must be finishing.
        AppRun.back(checkout, cart);
        assertTrue(checkout.isFinishing() && cart.isFinishing());
        // Signing out ends the shared AuthManager session before the next test.
        AuthManager.getInstance().signOut();
    }
}
