/*
 * Handles a map click for a location shown by MerchantLocationFragment. When the host is a
 * MerchantMicroSite, it builds a one-line "street zip city" address from the order, opens it on
 * the host's map and logs the event.
 */
package com.ralvazo.makandeal.view.fragment;

import android.view.View;

import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.activity.MerchantMicroSite;

class MerchantMicroSiteClickListener implements View.OnClickListener {

	final OrderData order;
	final MerchantLocationFragment fragment;

	MerchantMicroSiteClickListener(MerchantLocationFragment fragment, OrderData order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() instanceof MerchantMicroSite) {
			StringBuilder sb = new StringBuilder();
			// Missing parts count as empty, so an order with only CITY "Town" gives "  Town", and
			// CR and LF characters are then stripped.
			sb.append(order.getOrDefault("STREET", "").toString().trim());
			sb.append(" ").append(order.getOrDefault("ZIP", "").toString().trim());
			sb.append(" ").append(order.getOrDefault("CITY", "").toString().trim());
			String address = sb.toString().replaceAll("\r", "").replaceAll("\n","");
			((MerchantMicroSite) fragment.getActivity()).openMap(address, "");
			AnalyticsManager.getInstance(fragment.getActivity()).trackEvent("Map", "From Merchant Micro Site Page");
		}
	}
}
