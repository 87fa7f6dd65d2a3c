// Stand-in for the iPay88 SDK's entry class (not served here), with only the members the app calls.
package com.ipay;

import android.content.Context;
import android.content.Intent;

/**
 * Lazily created singleton; checkout keeps the payment and delegate and returns the Intent of the
 * payment screen, IpayActivity, which answers the delegate.
 */
public class Ipay {
	private static Ipay instance = null;
	IpayPayment payment = null;
	IpayResultDelegate delegate = null;

	private Ipay() {
	}

	public static Ipay getInstance() {
		instance = (instance == null) ? new Ipay() : instance;
		return instance;
	}

	public Intent checkout(IpayPayment payment, Context context, IpayResultDelegate delegate) {
		this.payment = payment;
		this.delegate = delegate;
		return new Intent(context, IpayActivity.class);
	}
}
