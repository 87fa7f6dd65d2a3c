// Stand-in for the PayPal MPL library's entry class (not served here), with only the members the
// app calls, under the names it calls them by.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * The library, initialised once with an app id; checkout hands back the Intent of the payment
 * screen, PayPalActivity, which answers the delegate.
 */
public class e {
	private static e instance = null;

	final String appId;
	// 1 for the live server, 0 for the sandbox.
	final int server;
	String language;

	private e(String appId, int server) {
		this.appId = appId;
		this.server = server;
	}

	/**
	 * Returns the initialised library, or null before the first a(Context, String, int).
	 */
	public static e a() {
		return instance;
	}

	public static e a(Context context, String appId, int server) {
		instance = new e(appId, server);
		Session.getInstance().scale = context.getResources().getDisplayMetrics().density;
		return instance;
	}

	public void a(String language) {
		this.language = language;
	}

	/**
	 * Checkout: keeps the payment and delegate in the Session and returns the Intent that starts
	 * the payment screen.
	 */
	public Intent a(m payment, Context context, p delegate) {
		Session.getInstance().start(payment, delegate);
		return new Intent(context, PayPalActivity.class);
	}
}
