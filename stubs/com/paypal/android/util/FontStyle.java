// Stand-in for the PayPal MPL library's font styles (not served here): the styles ViewFactory names.
package com.paypal.android.util;

public enum FontStyle {
	HELVETICA_16_NORMAL,
	HELVETICA_16_BOLD,
	HELVETICA_14_NORMAL,
	HELVETICA_14_BOLD,
	HELVETICA_12_NORMAL,
	HELVETICA_12_BOLD,
	HELVETICA_10_NORMAL,
	HELVETICA_10_BOLD
}
