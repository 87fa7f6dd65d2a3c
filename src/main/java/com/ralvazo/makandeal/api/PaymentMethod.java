package com.ralvazo.makandeal.api;

import com.ralvazo.makandeal.R;

/**
 * The ways to pay, in the order they are listed. The id is the iPay88 payment id, and the gateway
 * code is what the checkout request posts as payment_method.
 */
public enum PaymentMethod {
	/**
	 * Constant order is the order the choices are listed in. The first two share the ipay88
	 * gateway code and differ only by id.
	 */
	CREDIT_CARD(2, "Credit / Debit Card", R.drawable.payment_creditcard, "ipay88"),
	MAYBANK2U(6, "Maybank2u", R.drawable.payment_maybank2u, "ipay88"),
	PAYPAL(0, "PayPal", R.drawable.payment_paypal, "paypal");

	private final int id;
	private final String label;
	private final int iconResId;
	private final String gatewayCode;

	PaymentMethod(int id, String label, int iconResId, String gatewayCode) {
		this.id = id;
		this.label = label;
		this.iconResId = iconResId;
		this.gatewayCode = gatewayCode;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getGatewayCode() {
		return gatewayCode;
	}
}
