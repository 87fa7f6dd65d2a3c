// Stand-in for Google Maps' MarkerOptions (play-services-maps is not served here), with only the
// setters the app calls, under the names it calls them by.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	String title;
	String snippet;
	LatLng position;

	/**
	 * Sets the title.
	 */
	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	/**
	 * Sets the snippet, the text under the title.
	 */
	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
