/*
 * Outcome of a checkout, which the result delegates report through PaymentManager.
 */
package com.ralvazo.makandeal.api;

public enum PaymentResult {
	FAILED,
	CANCELED,
	SUCCEEDED
}
