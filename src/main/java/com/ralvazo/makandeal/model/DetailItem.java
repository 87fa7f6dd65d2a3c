package com.ralvazo.makandeal.model;

/**
 * Detail row holding an icon, label, enabled flag and id.
 */
public class DetailItem implements Item {
	private int iconResId = -1;
	private int type = -1;
	private int id = -1;
	private String label = "";
	private boolean enabled = false;

	public DetailItem(int type, int iconResId, String label, boolean enabled, int id) {
		this.type = type;
		this.iconResId = iconResId;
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

	public int getIconResId() {
		return iconResId;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
