// Stand-in for the iPay88 SDK's payment screen (not served here). It takes no payment: it answers
// the checkout's delegate as cancelled, unless a test's own call to payNext or failNext has set the
// answer for the next screen.
package com.ipay;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started with the Intent that Ipay.checkout returns; it answers that checkout's delegate once,
 * with the payment's reference number, amount and remark, and finishes.
 */
public class IpayActivity extends Activity {
	// Set only by a test's own call, and used by the next screen only.
	private static String[] nextPaid = null;
	private static String nextError = null;

	/**
	 * Stand-in only: the next payment screen answers paid with this transaction id and auth code.
	 */
	public static void payNext(String transId, String authCode) {
		nextPaid = new String[]{transId, authCode};
	}

	/**
	 * Stand-in only: the next payment screen answers failed with this error description.
	 */
	public static void failNext(String errDesc) {
		nextError = errDesc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IpayPayment payment = Ipay.getInstance().payment;
		IpayResultDelegate delegate = Ipay.getInstance().delegate;
		if (nextPaid != null) {
			delegate.onPaymentSucceeded(nextPaid[0], payment.refNo, payment.amount, payment.remark, nextPaid[1]);
		} else if (nextError != null) {
			delegate.onPaymentFailed(null, payment.refNo, payment.amount, payment.remark, nextError);
		} else {
			delegate.onPaymentCanceled(null, payment.refNo, payment.amount, payment.remark, "canceled");
		}
		nextPaid = null;
		nextError = null;
		finish();
	}
}
