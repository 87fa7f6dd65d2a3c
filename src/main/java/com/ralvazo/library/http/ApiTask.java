package com.ralvazo.library.http;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one request in the background: execute(method, callback, url, id, bundle[, data]). For POST
 * and PUT the bundle's POST_ENTITY string is sent as the JSON body. The reply (an error reply
 * too) is parsed into data, or into a new OrderData, and handed to the callback with the id and
 * bundle; a failed connection goes to onError instead. The session token of RestClient, when
 * set, is sent with the request.
 */
public class ApiTask extends AsyncTask<Object, Void, OrderData> {
	private final RestClient client;
	private ApiCallback callback;
	private int id;
	private Bundle bundle;
	private Exception error;

	public ApiTask(RestClient client) {
		this.client = client;
	}

	@Override
	protected OrderData doInBackground(Object... params) {
		// Params order is fixed: method, callback, url string, Integer id, Bundle, optional
		// OrderData. A wrong type throws here, before the try, so onError is not called.
		HttpMethod method = (HttpMethod) params[0];
		callback = (ApiCallback) params[1];
		id = (Integer) params[3];
		bundle = (Bundle) params[4];
		try {
			URL url = new URL((String) params[2]);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(method.name());
			conn.setRequestProperty("Accept", "application/json");
			if (RestClient.sessionToken != null) {
				conn.setRequestProperty("Authorization", "OAuth oauth_token=\"" + RestClient.sessionToken + "\"");
			}
			// bundle must not be null for POST and PUT. Without POST_ENTITY no body is written.
			if ((method == HttpMethod.POST || method == HttpMethod.PUT) && bundle.getString("POST_ENTITY") != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(bundle.getString("POST_ENTITY").getBytes("UTF-8"));
				out.close();
			}
			// Codes 400 and above are read from the error stream, so an error reply also reaches
			// onSuccess. getErrorStream can return null, hence the check below.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					reply.write(buffer, 0, n);
				}
				in.close();
			}
			conn.disconnect();
			// Bytes are decoded only after the whole reply is read, so a multi-byte UTF-8
			// character split across two buffer reads stays intact.
			return JsonParser.parseJson(reply.toString("UTF-8"), params.length > 5 ? (OrderData) params[5] : null);
		} catch (Exception e) {
			// Any failure, including a bad URL or a parse error, is handed to onError.
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(OrderData data) {
		// Without a callback the request still runs, and its result is dropped.
		if (callback == null) {
			return;
		}
		if (error != null) {
			callback.onError(error);
		} else {
			callback.onSuccess(data, id, bundle);
		}
	}
}
