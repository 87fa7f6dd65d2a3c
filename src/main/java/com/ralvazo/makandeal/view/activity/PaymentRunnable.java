/*
 * Starts payment for a CheckoutPage at most once per checkout. pay runs only while checkoutStarted
 * is false, and the flag is then set, so repeated runs do nothing until CheckoutPaymentListener
 * clears it.
 */
package com.ralvazo.makandeal.view.activity;

import com.ralvazo.makandeal.api.PaymentManager;
import com.ralvazo.makandeal.api.PaymentMethod;
import com.ralvazo.makandeal.model.OrderData;

class PaymentRunnable implements Runnable
{
	final CheckoutPage page;
	final OrderData paymentData;
	PaymentRunnable(CheckoutPage inputActivity, OrderData inputData)
	{
		page = inputActivity;
		paymentData = inputData;
	}
	@Override
	public void run()
	{
		if(!page.checkoutStarted)
		{
			PaymentManager.getInstance().pay(page,paymentData,(PaymentMethod) paymentData.get("PAYMENT_TYPE"));
		}		
		page.checkoutStarted = true;
	}
	}
