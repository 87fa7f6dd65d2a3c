/*
 * Logs each PayPal checkout callback and reports it through
 * PaymentManager.getInstance().notifyResult, so the listener set when the callback arrives
 * receives it. The class has no fields, and its empty serialization hooks write and read nothing.
 */
package com.ralvazo.makandeal.api;

import android.util.Log;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Passes the PayPal checkout's failure, success or cancel on to PaymentManager as a PaymentResult.
 */
class PaypalResultDelegate implements PayPalResultDelegate, Serializable {
	/*
	 * Private writeObject method
	 */
	private void writeObject(ObjectOutputStream oos) {
	}

	/*
	 * Private readObject method
	 */
	private void readObject(ObjectInputStream ois) {
	}

	@Override
	public void onPaymentFailed(String errorID, String correlationID,
			String errorMessage, String message, String severity){
		// Only the severity is logged; the error message and ids are not passed on.
		Log.e("makandeal", "<Paypal Payment Fail> Error :" + severity);
		PaymentManager.getInstance().notifyResult(PaymentResult.FAILED);
	}

	@Override
	public void onPaymentSucceeded(String transKey, String payKey) {
		// The pay key is logged but not included in the reported result.
		Log.e("makandeal", "<Paypal Payment Succeeded> Error :" + payKey);
		PaymentManager.getInstance().notifyResult(PaymentResult.SUCCEEDED);
	}

	@Override
	public void onPaymentCanceled(String response) {
		Log.e("makandeal", "<Paypal Payment Canceled> Error :" + response);
		PaymentManager.getInstance().notifyResult(PaymentResult.CANCELED);
	}

}
