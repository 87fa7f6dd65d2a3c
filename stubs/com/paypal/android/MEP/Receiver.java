// Stand-in for the PayPal MPL library's receiver (not served here), with only the members that
// ViewFactory calls.
package com.paypal.android.MEP;

/**
 * One receiver of a payment: its e-mail (the recipient) and its display name.
 */
public class Receiver {
	private final String recipient;
	private final String name;

	Receiver(String recipient, String name) {
		this.recipient = recipient;
		this.name = name;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getName() {
		return name;
	}
}
