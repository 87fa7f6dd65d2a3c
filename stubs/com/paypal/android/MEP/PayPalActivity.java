// Stand-in for the PayPal MPL library's payment screen (not served here). It takes no payment: it
// answers the checkout's delegate as cancelled, unless a test's own call to payNext or failNext has
// set the answer for the next screen; a paid answer is also posted to the payment's IPN URL.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started with the Intent that checkout returns; it answers the Session's delegate once and
 * finishes.
 */
public class PayPalActivity extends Activity {
	public static final String DISMISS_ACTION = "com.paypal.android.MEP.DISMISS";
	public static final String DEFAULT_ACTION = "com.paypal.android.MEP.DEFAULT";
	public static final String DIALOG_ACTION = "com.paypal.android.MEP.DIALOG";
	public static final String PUSH_DIALOG_ACTION = "com.paypal.android.MEP.PUSH_DIALOG";

	private static PayPalActivity instance = null;
	// Set only by a test's own call, and used by the next screen only.
	private static String[] nextPaid = null;
	private static String nextError = null;

	public static PayPalActivity getInstance() {
		return instance;
	}

	/**
	 * Stand-in only: the next payment screen answers paid with these keys.
	 */
	public static void payNext(String transKey, String payKey) {
		nextPaid = new String[]{transKey, payKey};
	}

	/**
	 * Stand-in only: the next payment screen answers failed with this message.
	 */
	public static void failNext(String errorMessage) {
		nextError = errorMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		PayPalResultDelegate delegate = Session.getInstance().delegate;
		if (nextPaid != null) {
			PayPalPayment payment = Session.getInstance().payment;
			// as PayPal does for a paid payment: the IPN goes to the payment's IPN URL as a form
			com.ipay.IpayActivity.post(payment.ipnUrl, "txn_id", nextPaid[0], "custom", payment.customId, "mc_gross", payment.subtotal.toPlainString(),
					"mc_currency", payment.currency, "receiver_email", payment.recipient, "payment_status", "Completed");
			delegate.onPaymentSucceeded(nextPaid[0], nextPaid[1]);
		} else if (nextError != null) {
			delegate.onPaymentFailed(null, null, nextError, nextError, "ERROR");
		} else {
			delegate.onPaymentCanceled("canceled");
		}
		nextPaid = null;
		nextError = null;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
