package com.ralvazo.makandeal.api;

import android.util.Log;

import com.paypal.android.MEP.p;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Callbacks are told apart by parameter count: five for failure, two for success, one for cancel.
 */
class PaypalResultDelegate implements p, Serializable {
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
	public void a(String errorID, String correlationID,
			String errorMessage, String message, String severity){
		Log.e("makandeal", "<Paypal Payment Fail> Error :" + severity);
		PaymentManager.getInstance().notifyResult(PaymentResult.FAILED);
	}

	@Override
	public void a(String transKey, String payKey) {
		Log.e("makandeal", "<Paypal Payment Succeeded> Error :" + payKey);
		PaymentManager.getInstance().notifyResult(PaymentResult.SUCCEEDED);
	}

	@Override
	public void a(String response) {
		Log.e("makandeal", "<Paypal Payment Canceled> Error :" + response);
		PaymentManager.getInstance().notifyResult(PaymentResult.CANCELED);
	}

}
