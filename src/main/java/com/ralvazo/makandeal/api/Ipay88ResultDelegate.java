/*
 * Receives the iPay88 checkout outcome, logs its details and reports canceled, failed and
 * succeeded payments to PaymentManager as a PaymentResult; a requery result is only logged.
 */
package com.ralvazo.makandeal.api;

import android.util.Log;

import com.ipay.IpayResultDelegate;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class Ipay88ResultDelegate implements IpayResultDelegate, Serializable {

	/**
	 * There are no fields, and the empty readObject and writeObject hooks write and restore
	 * nothing.
	 */
	private void readObject(ObjectInputStream stream) {
	}
	
	private void writeObject(ObjectOutputStream stream){
	}
	
	@Override
	public void onPaymentCanceled(String transId, String refNo, String amount, String remark, String errDesc) {
		Log.e("makandeal", "<Ipay88 Payment Canceled> Error :" + errDesc);
		// Goes through the PaymentManager singleton, so whichever listener is set when the
		// callback arrives gets the result.
		PaymentManager.getInstance().notifyResult(PaymentResult.CANCELED);
	}

	@Override
	public void onPaymentFailed(String transId, String refNo, String amount, String remark, String errDesc) {
		Log.e("makandeal", "<Ipay88 Payment Fail> Error :" + errDesc);
		PaymentManager.getInstance().notifyResult(PaymentResult.FAILED);
	}

	@Override
	public void onPaymentSucceeded(String transId, String refNo, String amount, String remark, String authCode) {
		Log.e("makandeal", "AuthCode =" + authCode);
		Log.e("makandeal", "Remark =" + remark);
		Log.e("makandeal", "RefNo =" + refNo);
		Log.e("makandeal", "TransId =" + transId);
		Log.e("makandeal", "<Ipay88 Payment Succeeded>");
		PaymentManager.getInstance().notifyResult(PaymentResult.SUCCEEDED);
	}

	@Override
	public void onRequeryResult(String merchantCode, String refNo, String amount, String result) {
		// No PaymentResult is sent here, so a listener hears nothing about requeries.
		Log.e("makandeal", "Merchnat Code =" + merchantCode);
		Log.e("makandeal", "RefNo =" + refNo);
		Log.e("makandeal", "Result =" + result);
	}
}
