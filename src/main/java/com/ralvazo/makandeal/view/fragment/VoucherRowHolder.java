/*
 * Caches one voucher row's views, stored as the row's tag so that getView looks them up only once.
 */
package com.ralvazo.makandeal.view.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class VoucherRowHolder {

	ImageView productImage;
	TextView productTitle;
	TextView location;
	TextView expiryDate;
	final VoucherListFragment fragment;

	VoucherRowHolder(VoucherListFragment fragment) {
		this.fragment = fragment;
	}

}
