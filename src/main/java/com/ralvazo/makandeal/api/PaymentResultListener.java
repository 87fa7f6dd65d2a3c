/*
 * Callback that PaymentManager.notifyResult invokes with each checkout outcome.
 */
package com.ralvazo.makandeal.api;

public interface PaymentResultListener {
	public void onResult(PaymentResult result);
}
