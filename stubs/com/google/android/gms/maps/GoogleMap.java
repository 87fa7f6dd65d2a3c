// Stand-in for Google Maps' GoogleMap (play-services-maps is not served here): it draws nothing and
// keeps the markers, camera position and settings it is given, so they can be read back.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	/**
	 * Builds a marker's info window: getInfoWindow() is asked first, and when it returns null the
	 * view from getInfoContents() is shown inside the default frame.
	 */
	public interface InfoWindowAdapter {
		View getInfoContents(Marker marker);

		View getInfoWindow(Marker marker);
	}

	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition = null;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled = false;
	private InfoWindowAdapter infoWindowAdapter = null;

	GoogleMap() {
	}

	/**
	 * Turns the my-location layer on or off.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		// Nothing checks location permission here, unlike Google Maps, which throws
		// SecurityException when it is not granted.
		this.myLocationEnabled = enabled;
	}

	/**
	 * Moves the camera at once.
	 */
	public void moveCamera(CameraUpdate update) {
		this.cameraPosition = new CameraPosition(update.target, update.zoom);
	}

	public void setMapType(int type) {
		this.mapType = type;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Stand-in only: the adapter a marker asks for its info window.
	 */
	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	/**
	 * Null until the camera is first moved.
	 */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public int getMapType() {
		return mapType;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/**
	 * Stand-in only: the markers added so far, in order.
	 */
	public List<Marker> getMarkers() {
		return markers;
	}
}
