package com.ralvazo.makandeal.model;

/**
 * getType always returns 0, and getViewType returns the view type passed to the constructor.
 */
public class SimpleItem implements Item {
	private int viewType = -1;
	
	public SimpleItem(int viewType) {
		this.viewType = viewType;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public int getViewType() {
		return viewType;
	}
}
