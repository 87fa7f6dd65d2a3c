package com.ralvazo.makandeal.callback;

import com.ralvazo.makandeal.view.activity.Destination;

/**
 * Reports a dialog result along with the destination it came from.
 */
public interface ActivityCallback {
	void onDialogResult(int resultCode, Destination dest, Object result);
}
