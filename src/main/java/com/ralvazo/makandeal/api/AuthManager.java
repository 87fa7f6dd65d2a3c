package com.ralvazo.makandeal.api;

import android.content.Context;
import android.os.Bundle;

import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.library.http.RestClient;
import com.ralvazo.makandeal.callback.StateListener;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;

/**
 * The signed-in user: a sign-in (1037 by e-mail, 1035 by Facebook) answers with the session's token
 * and secret, which are kept in the application's preferences (TOKEN / SERCRET); the token goes
 * with every request. Then user info is loaded from the customer request (1015) and the cart is
 * fetched. The listener gets onEmpty when the user info has loaded and onStateChanged(-9999,
 * messages) when the sign-in or the session is refused.
 */
public class AuthManager implements ApiCallback {
	/**
	 * Created on first getInstance; all sign-in state lives in this one instance.
	 */
	private static AuthManager instance = null;
	private StateListener listener = null;
	/**
	 * True from signIn until signOut or a refused 1015 reply.
	 */
	private boolean signedIn = false;
	private OrderData userInfo = null;

	public static AuthManager getInstance() {
		if (instance == null)
			instance = new AuthManager();
		return instance;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public OrderData getUserInfo() {
		return userInfo;
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	/**
	 * Resumes the session of the stored token; nothing is sent when none is stored.
	 */
	public void signIn(Context context, String token, String secret) {
		// With no token, signedIn and the session token are left as they were.
		if (token == null)
			return;
		// The token must be set before refreshUserInfo dispatches 1015, since ApiTask reads it for
		// the Authorization header.
		RestClient.setSessionToken(token);
		signedIn = true;
		refreshUserInfo(context, true);
	}

	public void signInWithEmail(Context context, StateListener listener, String email, String password) {
		// Replaces any earlier listener; the reply to this request reports to this one.
		this.listener = listener;
		Bundle args = new Bundle();
		args.putString("EMAIL", email);
		args.putString("PASSWORD", password);
		new ApiRequests().dispatch(context, 1037, this, 0, args);
	}

	public void signInWithFacebook(Context context, StateListener listener, String token, String expires) {
		this.listener = listener;
		Bundle args = new Bundle();
		args.putString("FACEBOOK_TOKEN", token);
		args.putString("FACEBOOK_EXPIRES", expires);
		new ApiRequests().dispatch(context, 1035, this, 0, args);
	}

	/**
	 * Reloads the user info of the signed-in user; with notify the listener's onEmpty follows.
	 */
	public void refreshUserInfo(Context context, boolean notify) {
		Bundle args = new Bundle();
		// NOTIFY travels in the request bundle and comes back in onSuccess, where it decides
		// whether onEmpty is called.
		args.putBoolean("NOTIFY", notify);
		new ApiRequests().dispatch(context, 1015, this, 0, args);
	}

	/**
	 * Billing information needs all these fields before payment.
	 */
	public boolean hasRequiredProfile() {
		if (userInfo == null)
			return false;
		// A missing key counts as empty, the same as a blank value.
		for (String key : new String[]{"FIRSTNAME", "LASTNAME", "EMAIL", "TELEPHONE", "STREET", "CITY", "POSTCODE"}) {
			if (userInfo.getOrDefault(key, "").toString().length() == 0)
				return false;
		}
		return true;
	}

	public void signOut() {
		signedIn = false;
		userInfo = null;
		RestClient.setSessionToken(null);
		// Removes the stored token and secret along with the in-memory session.
		MakanDealApplication.getInstance().getPreferences().edit().remove("TOKEN").remove("SERCRET").commit();
		MakanDealApplication.getInstance().clearAll();
		MakanDealApplication.getInstance().setCartCount(0);
	}

	@Override
	public void onSuccess(OrderData data, int id, Bundle bundle) {
		if (id == 1035 || id == 1037) {
			// A refused sign-in answers with MESSAGES holding the ERROR list.
			if (data == null || data.get("MESSAGES") != null) {
				if (listener != null)
					listener.onStateChanged(-9999, data == null ? new OrderData() : data.get("MESSAGES"));
				return;
			}
			// signIn sets the session token before saveCredentials stores it. The 1015 that signIn
			// dispatches reads the token when it runs.
			signIn(MakanDealApplication.getInstance(), (String) data.get("TOKEN"), (String) data.get("SECRET"));
			MakanDealApplication.getInstance().saveCredentials((String) data.get("TOKEN"), (String) data.get("SECRET"));
		} else if (id == 1015 && data != null && data.get("MESSAGES") != null && signedIn) {
			// the stored session is no longer known to the server
			signedIn = false;
			// Later requests stop sending the refused token. The stored TOKEN and SERCRET are left
			// in place.
			RestClient.setSessionToken(null);
			if (listener != null)
				listener.onStateChanged(-9999, data.get("MESSAGES"));
		} else if (id == 1015 && data != null && signedIn) {
			// The customers reply is keyed by customer id; the id is kept as ID.
			for (Object key : data.keys()) {
				// Only the first value that is an OrderData is taken; the loop stops there.
				if (data.get((String) key) instanceof OrderData) {
					OrderData info = (OrderData) data.get((String) key);
					info.put("ID", key);
					// A later refresh goes through mergeFrom with the kept info instead of
					// replacing it.
					userInfo = userInfo == null ? info : userInfo.mergeFrom(info);
					break;
				}
			}
			MakanDealApplication.getInstance().fetchCartItems();
			// A bundle without NOTIFY reads as false.
			if (bundle.getBoolean("NOTIFY") && listener != null)
				listener.onEmpty();
		}
	}

	@Override
	public void onError(Exception e) {
		// Any failed request, a user info refresh included, is reported like a refused sign-in
		// with no messages.
		if (listener != null)
			listener.onStateChanged(-9999, new OrderData());
	}
}
