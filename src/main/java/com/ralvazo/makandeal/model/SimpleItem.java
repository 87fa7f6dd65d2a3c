package com.ralvazo.makandeal.model;

/**
 * getType always returns 0, and getId returns the type passed to the constructor.
 */
public class SimpleItem implements Item {
	private int type = -1;
	
	public SimpleItem(int type) {
		this.type = type;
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
	public int getId() {
		return type;
	}
}
