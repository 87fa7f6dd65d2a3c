// Stand-in for the PayPal MPL library's invoice item class (not served here), with only the setters
// the app calls, under the names it calls them by.
package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * One invoice line.
 */
public class l {
	String name;
	String id;
	BigDecimal totalPrice;
	BigDecimal unitPrice;
	int quantity;

	public void a(String name) {
		this.name = name;
	}

	public void b(String id) {
		this.id = id;
	}

	public void a(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void b(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void a(int quantity) {
		this.quantity = quantity;
	}
}
