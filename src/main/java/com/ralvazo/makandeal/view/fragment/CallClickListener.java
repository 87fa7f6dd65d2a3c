/*
 * Dials an outlet's telephone number when its call button is tapped, and records a "Call"
 * analytics event before dialling; a missing or empty TELEPHONE value makes the tap do nothing.
 */
package com.ralvazo.makandeal.view.fragment;

import android.view.View;

import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;

class CallClickListener implements View.OnClickListener {
	final MerchantLocationFragment fragment;
	/**
	 * The outlet row this listener was created for, whose TELEPHONE value gets dialled.
	 */
	final OrderData child;
	
	CallClickListener(MerchantLocationFragment fragment, OrderData child) {
        this.fragment = fragment;
        this.child = child;
    }
	
	@Override
	public void onClick(View v) {
		if (child.get("TELEPHONE") != null 
			&& !(child.getOrDefault("TELEPHONE", ""))
			 .equals("")) {
			AnalyticsManager.getInstance(fragment.getActivity()).trackEvent("Call", "From Merchant Micro Site");
			AppUtils.dialPhone(fragment.getActivity(), (String)child.get("TELEPHONE"));
		}
	}
}
