// Stand-in for the PayPal MPL library's invoice data class (not served here), with only the member
// the app calls.
package com.paypal.android.MEP;

import java.util.ArrayList;

/**
 * The invoice of a payment: its item list, which callers fill in place.
 */
public class PayPalInvoiceData {
	private final ArrayList<PayPalInvoiceItem> items = new ArrayList<PayPalInvoiceItem>();

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return items;
	}
}
