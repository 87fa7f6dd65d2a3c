package com.ralvazo.makandeal.model;

/**
 * List item with a type, a label and a view type.
 */
public interface Item {
	public int getType();

	public String getLabel();

	public int getViewType();
}
