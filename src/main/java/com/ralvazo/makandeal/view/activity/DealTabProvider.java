package com.ralvazo.makandeal.view.activity;

import com.ralvazo.library.slidingTab.TabWeightProvider;

/**
 * Gives every tab the same weight of 0.
 */
class DealTabProvider implements TabWeightProvider
{
	final DealPage page;
	DealTabProvider(DealPage inputActivity)
	{
		page = inputActivity;
	}

	@Override
	public int getTabWeight(int position)
	{
		return 0;
	}
	}
