// Stand-in for the PayPal MPL library's payment class (not served here), with only the setters the
// app calls, under the names it calls them by.
package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * One payment to one recipient.
 */
public class m {
	String currency;
	String recipient;
	BigDecimal subtotal;
	int paymentType;
	k invoiceData;
	String merchantName;
	String customId;
	String ipnUrl;
	String memo;

	public void a(String currency) {
		this.currency = currency;
	}

	public void b(String recipient) {
		this.recipient = recipient;
	}

	public void a(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void a(int paymentType) {
		this.paymentType = paymentType;
	}

	public void a(k invoiceData) {
		this.invoiceData = invoiceData;
	}

	public void d(String merchantName) {
		this.merchantName = merchantName;
	}

	public void c(String customId) {
		this.customId = customId;
	}

	public void e(String ipnUrl) {
		this.ipnUrl = ipnUrl;
	}

	public void f(String memo) {
		this.memo = memo;
	}
}
