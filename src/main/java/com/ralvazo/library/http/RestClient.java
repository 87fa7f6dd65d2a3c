package com.ralvazo.library.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Base of the request classes. The session cookies the server sets are kept for the process and
 * sent back with every request, until clearSession.
 */
public class RestClient {
	static final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	protected Context context;

	public boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void clearSession() {
		cookies.getCookieStore().removeAll();
	}
}
