package com.ralvazo.library.http;

import android.os.Bundle;

import com.ralvazo.makandeal.model.OrderData;

/**
 * Receives the parsed reply of a request (null when the reply was empty), with the request id and
 * the bundle the request was made with; both calls arrive on the main thread.
 */
public interface ApiCallback {
	void onSuccess(OrderData data, int id, Bundle bundle);

	/**
	 * Called instead of onSuccess, and without the request id or bundle.
	 */
	void onError(Exception e);
}
