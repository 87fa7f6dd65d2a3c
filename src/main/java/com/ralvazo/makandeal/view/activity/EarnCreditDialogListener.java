/*
 * Handles a dialog button on CheckoutPage by opening the EARN_RM2 page with FROM_PAYMENT true,
 * then calling quitWithResult on the checkout page.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;

class EarnCreditDialogListener implements android.content.DialogInterface.OnClickListener
{
	final CheckoutPage page;
	EarnCreditDialogListener(CheckoutPage inputActivity)
	{
		page = inputActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Bundle bundle = new Bundle();
		bundle.putBoolean("FROM_PAYMENT", true);
		page.navigateTo(Destination.EARN_RM2, bundle);
		page.quitWithResult();
	}
	}
