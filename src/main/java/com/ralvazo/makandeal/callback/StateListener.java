/*
 * Callbacks for a result with a Bundle, a state change, and an empty result.
 */
package com.ralvazo.makandeal.callback;

import android.os.Bundle;

public interface StateListener {
    void onResult(boolean success, Bundle data);
    void onStateChanged(int state, Object data);
    void onEmpty();
}
