package com.ralvazo.library.gcm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.makandeal.api.ApiRequests;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;

import java.io.IOException;

/**
 * Registers this device for push notifications: the GCM registration id is fetched off the main
 * thread and sent to the notification server (1033), with the signed-in user's e-mail and customer
 * id; unregister removes it there (1034). The id the server holds is kept in the preferences.
 */
public class GcmRegistrar implements ApiCallback {
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	// Platform code sent with the device: 1 is Android.
	private static final int DEVICE_PLATFORM = 1;
	/**
	 * Holds an id only after the server accepted it in reply to 1033. It is removed once 1034
	 * succeeds.
	 */
	private static final String PREF_REG_ID = "GCM_REG_ID";

	/**
	 * Registers only while notifications are enabled and a network is connected.
	 */
	public void registerWhenOnline(Context context) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Nothing is scheduled when notifications are off or no connection is active.
		// getActiveNetworkInfo returns null with no network.
		if (MakanDealApplication.getInstance().isNotificationsEnabled() && network != null && network.isConnected()) {
			refreshRegistration(context);
		}
	}

	/**
	 * Sends the current registration id again, so the server also learns who is signed in now.
	 */
	public void refreshRegistration(final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// register blocks on the network, so it must stay in doInBackground. An
					// IOException yields null, and then nothing is sent.
					return GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regId) {
				if (regId == null)
					return;
				Bundle bundle = new Bundle();
				bundle.putString("DEVICE_ID", regId);
				bundle.putInt("DEVICE_PLATFORM", DEVICE_PLATFORM);
				OrderData user = AuthManager.getInstance().getUserInfo();
				// A signed-out device is still registered, only without e-mail and customer id.
				if (AuthManager.getInstance().isSignedIn() && user != null) {
					bundle.putString("USER_EMAIL", user.getOrDefault("EMAIL", "").toString());
					bundle.putString("CUSTOMER_ID", user.getOrDefault("ENTITY_ID", "").toString());
				}
				// This bundle comes back in onSuccess, and its DEVICE_ID is the value stored
				// there.
				new ApiRequests().dispatch(context, 1033, GcmRegistrar.this, 0, bundle);
			}
		}.execute();
	}

	/**
	 * Nothing is sent when no registration id is kept.
	 */
	public void unregister(Context context) {
		String regId = MakanDealApplication.getInstance().getPreferences().getString(PREF_REG_ID, null);
		if (regId != null) {
			Bundle bundle = new Bundle();
			bundle.putString("DEVICE_ID", regId);
			new ApiRequests().dispatch(context, 1034, this, 0, bundle);
		}
	}

	@Override
	public void onSuccess(OrderData result, int apiId, Bundle extras) {
		if (apiId == 1033) {
			// The stored id is the one this request sent, read from the returned bundle.
			MakanDealApplication.getInstance().getPreferences().edit().putString(PREF_REG_ID, extras.getString("DEVICE_ID")).commit();
		} else if (apiId == 1034) {
			MakanDealApplication.getInstance().getPreferences().edit().remove(PREF_REG_ID).commit();
		}
	}

	/**
	 * The kept id stays as it was; the next refresh sends it again.
	 */
	@Override
	public void onError(Exception e) {
	}
}
