/*
 * Click handler for the location list footer: on a DealPage host it asks the page to show other
 * deals and logs an "Other Deals" event with no label.
 */
package com.ralvazo.makandeal.view.fragment;

import android.view.View;

import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.view.activity.DealPage;

class OtherDealsClickListener implements View.OnClickListener {

	final LocationListFragment fragment;

	OtherDealsClickListener(LocationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getActivity() instanceof DealPage) {
			((DealPage) fragment.getActivity()).showOtherDeals();
			AnalyticsManager.getInstance(fragment.getActivity()).trackEvent("Other Deals", null);
		}

	}

}
