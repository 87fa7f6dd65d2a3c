package com.ralvazo.makandeal.callback;

/**
 * Called with the id of the selected position.
 */
public interface PositionListener {
	public abstract void onPositionSelected(int id);
}
