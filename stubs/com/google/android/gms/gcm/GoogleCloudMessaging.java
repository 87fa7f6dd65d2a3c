// Stand-in for Google Cloud Messaging (play-services-gcm is not served here), with only the members
// GcmRegistrar calls. It talks to no server: register hands out a registration id made up once in
// this process, and the same id on every later call.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static GoogleCloudMessaging instance = null;
	private String registrationId = null;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		instance = (instance == null) ? new GoogleCloudMessaging() : instance;
		return instance;
	}

	/**
	 * Returns this device's registration id for the senders; throws when no sender is given.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("No senderIds");
		}
		// Made up locally with no network call, unlike GCM, which fetches the id from Google's
		// servers.
		registrationId = (registrationId == null) ? UUID.randomUUID().toString() : registrationId;
		return registrationId;
	}
}
