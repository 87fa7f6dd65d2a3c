/*
 * Receives the payment outcome for a CheckoutPage. It refetches the cart and clears
 * checkoutStarted so that a later PaymentRunnable can pay again. It then posts 1051 to the page's
 * handler for a failed or canceled payment and 1050 for a successful one; any other result posts
 * nothing.
 */
package com.ralvazo.makandeal.view.activity;

import com.ralvazo.makandeal.api.PaymentResult;
import com.ralvazo.makandeal.view.MakanDealApplication;

class CheckoutPaymentListener implements com.ralvazo.makandeal.api.PaymentResultListener
{
	final CheckoutPage page;
	CheckoutPaymentListener(CheckoutPage inputActivity)
	{
		page = inputActivity;
	}
	@Override
	public void onResult(PaymentResult result)
	{
		MakanDealApplication.getInstance().fetchCartItems();	
		page.checkoutStarted = false;	
		if(result == PaymentResult.FAILED || result == PaymentResult.CANCELED)
		{
			// payment failed
			page.handler.sendEmptyMessage(1051);
		}
		else if(result == PaymentResult.SUCCEEDED)
		{
			// payment succeeded
			page.handler.sendEmptyMessage(1050);
		}
	}
	}
