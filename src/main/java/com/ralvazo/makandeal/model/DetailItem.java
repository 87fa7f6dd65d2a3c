package com.ralvazo.makandeal.model;

/**
 * Detail row holding a size, label, enabled flag and id.
 */
public class DetailItem implements Item {
	private int size = -1;
	private int type = -1;
	private int id = -1;
	private String label = "";
	private boolean enabled = false;

	public DetailItem(int type, int size, String label, boolean enabled, int id) {
		this.type = type;
		this.size = size;
		this.label = label;
		this.enabled = enabled;
		this.id = id;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public int getId() {
		return id;
	}

	public int getSize() {
		return size;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
