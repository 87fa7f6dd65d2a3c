// Stand-in for the PayPal MPL library's session (not served here): the checkout in progress, with
// only the members that ViewFactory and the stand-in's own classes call.
package com.paypal.android.MEP;

/**
 * Lazily created singleton holding the payment being checked out and the delegate to answer.
 */
public class Session {
	private static Session instance = null;
	// Screen density, set when the library is initialised.
	float scale = 1.0f;
	private PaymentDetails paymentDetails = null;
	private int paymentType;
	PayPalResultDelegate delegate = null;
	PayPalPayment payment = null;

	private Session() {
	}

	public static Session getInstance() {
		instance = (instance == null) ? new Session() : instance;
		return instance;
	}

	void start(PayPalPayment payment, PayPalResultDelegate delegate) {
		this.paymentDetails = new PaymentDetails(payment);
		this.paymentType = payment.paymentType;
		this.delegate = delegate;
		this.payment = payment;
	}

	public float getScale() {
		return scale;
	}

	public PaymentDetails getPaymentDetails() {
		return paymentDetails;
	}

	public int getPaymentType() {
		return paymentType;
	}

	/**
	 * The merchant is the payment's single receiver.
	 */
	public Receiver getMerchant() {
		return paymentDetails.getPrimaryReceiver();
	}

	/**
	 * This stand-in always shows the merchant's name rather than the recipient's e-mail.
	 */
	public boolean shouldShowEmail() {
		return false;
	}
}
