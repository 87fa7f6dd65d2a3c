package com.ralvazo.makandeal.callback;

/**
 * Called with the new cart count.
 */
public interface PositionListener {
	public abstract void onCartCountChanged(int count);
}
