/*
 * Handles a dialog button on CheckoutPage by navigating to the home page with no bundle, then
 * calling quitWithResult.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.DialogInterface;

class HomePageDialogListener implements android.content.DialogInterface.OnClickListener
{
	final CheckoutPage page;
	HomePageDialogListener(CheckoutPage inputActivity)
	{
		page = inputActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		page.navigateTo(Destination.HOMEPAGE, null);
		page.quitWithResult();
	}
	}
