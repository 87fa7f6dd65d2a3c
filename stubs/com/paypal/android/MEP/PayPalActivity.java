// Stand-in for the PayPal MPL library's payment screen (not served here). It takes no payment: it
// answers the checkout's delegate as cancelled, unless a test's own call to payNext or failNext has
// set the answer for the next screen; a paid answer is also posted to the payment's IPN URL.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
		p delegate = Session.getInstance().delegate;
		if (nextPaid != null) {
			m payment = Session.getInstance().payment;
			post(payment.ipnUrl, "txn_id", nextPaid[0], "custom", payment.customId, "mc_gross", payment.subtotal.toPlainString(),
					"mc_currency", payment.currency, "receiver_email", payment.recipient, "payment_status", "Completed");
			delegate.a(nextPaid[0], nextPaid[1]);
		} else if (nextError != null) {
			delegate.a(null, null, nextError, nextError, "ERROR");
		} else {
			delegate.a("canceled");
		}
		nextPaid = null;
		nextError = null;
		finish();
	}

	/**
	 * As PayPal does for a paid payment: posts the IPN as a form to the payment's IPN URL, off the main
	 * thread, and waits for the merchant's answer.
	 */
	static void post(String url, String... fields) {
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
