/*
 * Item row for detail lists with a type, an icon resource, a label, an enabled flag and a view
 * type, all set only through the constructor.
 */
package com.ralvazo.makandeal.model;

/**
 * Detail row holding an icon, label, enabled flag and view type.
 */
public class DetailItem implements Item {
	/**
	 * -1 is only the field default; the constructor overwrites every field.
	 */
	private int iconResId = -1;
	private int type = -1;
	private int viewType = -1;
	private String label = "";
	private boolean enabled = false;

	public DetailItem(int type, int iconResId, String label, boolean enabled, int viewType) {
		this.type = type;
		this.iconResId = iconResId;
		this.label = label;
		this.enabled = enabled;
		this.viewType = viewType;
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
	public int getViewType() {
		return viewType;
	}

	public int getIconResId() {
		return iconResId;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
