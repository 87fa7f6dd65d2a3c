/*
 * Handles the call button on one location row: when the location has a TELEPHONE value that is not
 * empty, it logs a call event and then dials that number through AppUtils.
 */
package com.ralvazo.makandeal.view.fragment;

import android.view.View;

import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;

class DealCallClickListener implements View.OnClickListener {

	final OrderData order;
	final LocationListFragment fragment;

	DealCallClickListener(LocationListFragment fragment, OrderData order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		// A missing or empty number makes the click do nothing, and no event is logged.
		if (order.get("TELEPHONE") == null || (order.getOrDefault("TELEPHONE", "").equals(""))) {
			return;
		}
		AnalyticsManager.getInstance(fragment.getActivity()).trackEvent("Call", "From DealPage");
		AppUtils.dialPhone(fragment.getActivity(), (String) order.get("TELEPHONE"));
	}
}
