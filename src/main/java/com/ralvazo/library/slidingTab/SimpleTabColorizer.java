/*
 * Cycles through a fixed color list by tab position; for example, with two colors tab 3 gets the
 * second.
 */
package com.ralvazo.library.slidingTab;

class SimpleTabColorizer implements SlidingTabColorizer
{
	private int[] indicatorColors;

	public final int getIndicatorColor(int position) {
		return indicatorColors[position % indicatorColors.length];
	}

	void setIndicatorColors(int... colors) {
		indicatorColors = colors;
	}
}
