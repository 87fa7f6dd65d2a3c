package com.ralvazo.makandeal.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds or recycles item views; convertView may be reused instead of inflating a new view.
 */
public interface ViewProvider {
	public View getView(final int groupPosition, final int childPosition, 
			final boolean isLastChild, final View convertView, final ViewGroup parent);
	
	public View getItemView(final int groupPosition, 
			final boolean isExpanded, final View convertView, final ViewGroup parent);
}
