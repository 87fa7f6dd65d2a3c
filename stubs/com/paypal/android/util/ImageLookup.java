// Stand-in for the PayPal MPL library's image lookup (not served here). The library's bundled
// images are not part of the stand-in, so both maps start empty.
package com.paypal.android.util;

import java.util.HashMap;

public class ImageLookup {
	/**
	 * Maps an image name to its category and to its entry within that category.
	 */
	public static class Index {
		public static final HashMap<String, Integer> categories = new HashMap<String, Integer>();
		public static final HashMap<String, Integer> entries = new HashMap<String, Integer>();
	}
}
