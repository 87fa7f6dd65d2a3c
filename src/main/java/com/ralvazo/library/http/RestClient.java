package com.ralvazo.library.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Base of the request classes. The token of the signed-in session, when set, goes with every
 * request as an OAuth token.
 */
public class RestClient {
	/**
	 * volatile because ApiTask reads it on a background thread while sign-in and sign-out set it
	 * elsewhere. Null sends no Authorization header.
	 */
	static volatile String sessionToken = null;

	protected Context context;

	public boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void setSessionToken(String token) {
		sessionToken = token;
	}
}
