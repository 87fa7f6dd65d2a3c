package com.ralvazo.makandeal.model;

/**
 * List item with a type, a label and an id.
 */
public interface Item {
	public int getType();

	public String getLabel();

	public int getId();
}
