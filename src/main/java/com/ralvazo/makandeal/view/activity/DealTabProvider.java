package com.ralvazo.makandeal.view.activity;

import com.ralvazo.library.slidingTab.SlidingTabColorizer;

/**
 * Gives every tab the same indicator color of 0.
 */
class DealTabProvider implements SlidingTabColorizer
{
	final DealPage page;
	DealTabProvider(DealPage inputActivity)
	{
		page = inputActivity;
	}

	@Override
	public int getIndicatorColor(int position)
	{
		return 0;
	}
	}
