package com.ralvazo.makandeal.callback;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Listener that can switch between content states and reload its content.
 */
public interface ContentListener extends SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Set content empty state
	 */
	public void setContentState(ContentState state);
	/**
	 * Refresh current content
	 */
	public void refresh();
}
