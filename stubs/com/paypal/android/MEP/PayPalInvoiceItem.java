// Stand-in for the PayPal MPL library's invoice item class (not served here), with only the setters
// the app calls, under the library's names.
package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * One invoice line.
 */
public class PayPalInvoiceItem {
	String name;
	String id;
	BigDecimal totalPrice;
	BigDecimal unitPrice;
	int quantity;

	public void setName(String name) {
		this.name = name;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
