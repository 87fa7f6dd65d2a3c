package com.ralvazo.makandeal.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds or recycles item views; recycleView may be reused instead of inflating a new view.
 */
public interface ViewProvider {
	public View getView(final int position, final int type, 
			final boolean inflateParent, final View recycleView, final ViewGroup root);
	
	public View getItemView(final int position, 
			final boolean inflateParent, final View recycleView, final ViewGroup root);
}
