// Stand-in for the PayPal MPL library's payment details (not served here), with only the members
// that ViewFactory calls.
package com.paypal.android.MEP;

import java.util.ArrayList;

/**
 * The receivers and merchant name of the payment being checked out; a payment made by the app has
 * one receiver, its recipient.
 */
public class PaymentDetails {
	private final ArrayList<Receiver> receivers = new ArrayList<Receiver>();
	private final String merchantName;

	PaymentDetails(PayPalPayment payment) {
		receivers.add(new Receiver(payment.recipient, payment.merchantName));
		merchantName = payment.merchantName;
	}

	public ArrayList<Receiver> getReceivers() {
		return receivers;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public Receiver getPrimaryReceiver() {
		return receivers.get(0);
	}
}
