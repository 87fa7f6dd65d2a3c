/*
 * Handles a dialog button on CheckoutPage by opening the voucher page with FROM_PAYMENT true, then
 * calling quitWithResult on the checkout page.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;

class VoucherDialogListener implements android.content.DialogInterface.OnClickListener
{
	final CheckoutPage page;
	VoucherDialogListener(CheckoutPage inputActivity)
	{
		page = inputActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Bundle bundle = new Bundle();
		bundle.putBoolean("FROM_PAYMENT", true);
		page.navigateTo(Destination.VOUCHER, bundle);
		page.quitWithResult();
	}
	}
