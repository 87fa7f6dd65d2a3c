// Stand-in for the PayPal MPL library's payment class (not served here), with only the setters the
// app calls, under the library's names.
package com.paypal.android.MEP;

import java.math.BigDecimal;

/**
 * One payment to one recipient.
 */
public class PayPalPayment {
	String currency;
	String recipient;
	BigDecimal subtotal;
	int paymentType;
	PayPalInvoiceData invoiceData;
	String merchantName;
	String customId;
	String ipnUrl;
	String memo;

	public void setCurrencyType(String currency) {
		this.currency = currency;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setInvoiceData(PayPalInvoiceData invoiceData) {
		this.invoiceData = invoiceData;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setCustomID(String customId) {
		this.customId = customId;
	}

	public void setIpnUrl(String ipnUrl) {
		this.ipnUrl = ipnUrl;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
