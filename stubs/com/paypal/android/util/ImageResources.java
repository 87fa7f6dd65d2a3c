// Stand-in for the PayPal MPL library's bundled image data (not served here). The stand-in bundles
// no images.
package com.paypal.android.util;

public class ImageResources {
	/**
	 * Returns null: there is no image data for any category or entry.
	 */
	public static byte[] getImageData(int category, int entry) {
		return null;
	}
}
