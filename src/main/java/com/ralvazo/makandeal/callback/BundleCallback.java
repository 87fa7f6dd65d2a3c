/*
 * Delivers an integer state together with a Bundle of result data.
 */
package com.ralvazo.makandeal.callback;

import android.os.Bundle;

public interface BundleCallback {
	public void onBundleResult(int state, Bundle data);
}
