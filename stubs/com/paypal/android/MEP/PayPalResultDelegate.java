// Stand-in for the PayPal MPL library's result delegate interface (not served here), under the
// names the app implements.
package com.paypal.android.MEP;

/**
 * Told the outcome of a checkout: five strings for a failure, two for a success, one for a cancel.
 */
public interface PayPalResultDelegate {
	void onPaymentFailed(String errorID, String correlationID, String errorMessage, String message, String severity);

	void onPaymentSucceeded(String transKey, String payKey);

	void onPaymentCanceled(String response);
}
