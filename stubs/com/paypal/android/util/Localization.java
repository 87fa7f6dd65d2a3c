// Stand-in for the PayPal MPL library's localised strings (not served here). The stand-in carries
// no translations.
package com.paypal.android.util;

public class Localization {
	/**
	 * Returns the key itself.
	 */
	public static String getString(String key) {
		return key;
	}
}
