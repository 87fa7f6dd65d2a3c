// Stand-in for the iPay88 SDK's payment screen (not served here). It takes no payment: it answers
// the checkout's delegate as cancelled, unless a test's own call to payNext or failNext has set the
// answer for the next screen; a paid answer is also posted to the payment's backend URL.
package com.ipay;

import android.app.Activity;
import android.os.Bundle;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
			post(payment.backendPostURL, "MerchantCode", payment.merchantCode, "PaymentId", payment.paymentId, "RefNo", payment.refNo,
					"Amount", payment.amount, "Currency", payment.currency, "Remark", payment.remark, "TransId", nextPaid[0],
					"AuthCode", nextPaid[1], "Status", "1");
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

	/**
	 * As the gateway does for a paid payment: posts the result as a form to the merchant's backend URL, off the main
	 * thread, and waits for the merchant's answer. The PayPal stand-in posts its IPN through it too.
	 */
	public static void post(String url, String... fields) {
		StringBuilder form = new StringBuilder();
		Thread thread = new Thread(() -> {
			try {
				for (int i = 0; i < fields.length; i += 2)
					form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoOutput(true);
				conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
				conn.getResponseCode();
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
