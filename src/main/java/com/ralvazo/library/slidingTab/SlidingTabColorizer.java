/*
 * Supplies the indicator color drawn under the tab at a position.
 */
package com.ralvazo.library.slidingTab;

public abstract interface SlidingTabColorizer
{
	public abstract int getIndicatorColor(int position);
}
