/*
 * Handles a dialog button on CheckoutPage by navigating to the home page with EXITAPP true. Unlike
 * the other checkout dialog listeners, it does not call quitWithResult.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;

class ExitAppDialogListener implements android.content.DialogInterface.OnClickListener
{
	final CheckoutPage page;
	ExitAppDialogListener(CheckoutPage inputActivity)
	{
		page = inputActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("EXITAPP", true);
		page.navigateTo(Destination.HOMEPAGE,bundle);
	}
	}
