// Stand-in for Google Maps' Marker (play-services-maps is not served here): a marker on a GoogleMap
// stand-in, with the members the app calls under the names it calls them by.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	private final GoogleMap map;
	private final String title;
	private final String snippet;
	private final LatLng position;
	private boolean infoWindowShown = false;
	private View infoWindow = null;

	/**
	 * Stand-in only: made by GoogleMap.addMarker from the options.
	 */
	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.title = options.title;
		this.snippet = options.snippet;
		this.position = options.position;
	}

	/**
	 * The title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * The snippet.
	 */
	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	/**
	 * Shows the info window, built by the map's InfoWindowAdapter when one is set.
	 */
	public void showInfoWindow() {
		GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
		infoWindowShown = true;
		if (adapter != null) {
			infoWindow = adapter.getInfoWindow(this);
			infoWindow = (infoWindow == null) ? adapter.getInfoContents(this) : infoWindow;
		}
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/**
	 * Stand-in only: the info window view the adapter gave when it was last shown, or null.
	 */
	public View getInfoWindow() {
		return infoWindow;
	}
}
