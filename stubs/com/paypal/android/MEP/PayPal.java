// Stand-in for the PayPal MPL library's entry class (not served here), with only the members the
// app calls, under the library's names.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * The library, initialised once with an app id; checkout hands back the Intent of the payment
 * screen, PayPalActivity, which answers the delegate.
 */
public class PayPal {
	private static PayPal instance = null;

	final String appId;
	// 1 for the live server, 0 for the sandbox.
	final int server;
	String language;

	private PayPal(String appId, int server) {
		this.appId = appId;
		this.server = server;
	}

	/**
	 * Returns the initialised library, or null before the first initWithAppID.
	 */
	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		instance = new PayPal(appId, server);
		Session.getInstance().scale = context.getResources().getDisplayMetrics().density;
		return instance;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Checkout: keeps the payment and delegate in the Session and returns the Intent that starts
	 * the payment screen.
	 */
	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		Session.getInstance().start(payment, delegate);
		return new Intent(context, PayPalActivity.class);
	}
}
