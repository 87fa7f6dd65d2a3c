/*
 * Handles the map button on one location row. It joins the location's street, zip and city into a
 * single address, opens that address on the host DealPage's map and logs a map event. A host other
 * than DealPage makes the click do nothing.
 */
package com.ralvazo.makandeal.view.fragment;

import android.view.View;

import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.activity.DealPage;

class DealMapClickListener implements View.OnClickListener {

	final OrderData order;
	final LocationListFragment fragment;

	DealMapClickListener(LocationListFragment fragment, OrderData order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() instanceof DealPage) {
			StringBuilder sb = new StringBuilder();
			sb.append(order.getOrDefault("STREET", "").toString().trim());
			sb.append(" ").append(order.getOrDefault("ZIP", "").toString().trim());
			sb.append(" ").append(order.getOrDefault("CITY", "").toString().trim());
			// Line breaks are removed rather than turned into spaces, so a street of "12
			// Main\r\nRoad" is sent as "12 MainRoad".
			String address = sb.toString().replaceAll("\r", "").replaceAll("\n", "");

			((DealPage) fragment.getActivity()).openMap(address, "");
			AnalyticsManager.getInstance(fragment.getActivity()).trackEvent("Map", "From Deal Page");
		}
	}
}
