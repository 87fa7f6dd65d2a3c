/*
 * Handles a tap on a filter row of a CategoryPage. The tapped item's name and filter value go into
 * a bundle, and the page then finishes in either case. If the page was opened from the home page,
 * the bundle is used to navigate there; otherwise it is returned as the page's RESULT_OK result.
 */
package com.ralvazo.makandeal.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralvazo.makandeal.adapter2.FilterAdapter;
import com.ralvazo.makandeal.model.FilterItem;

class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
	final CategoryPage page;
	final FilterAdapter adapter;
	CategoryItemClickListener(CategoryPage inputActivity,
			FilterAdapter inputAdapter)
	{
		page = inputActivity;
		adapter = inputAdapter;
	}

	@Override
	public void onItemClick(AdapterView < ? > parent, View view, int position,
			long id)
	{
		// The adapter position is used as is, with no header offset, unlike the drawer list.
		final FilterItem item = (FilterItem) adapter.getItem(position);
		final Bundle bundle = new Bundle();
		bundle.putString("FILTERNAME", item.getName());
		bundle.putInt("FLITERBY", item.getFilterBy());
		if (page.fromHomePage)
		{
			page.navigateTo(Destination.HOMEPAGE, bundle);
		}
		else
		{
			final Intent intent = new Intent();
			// ISCAMPAIGN is added only on the result path, so the home page navigation bundle
			// never carries it.
			bundle.putBoolean("ISCAMPAIGN", false);
			intent.putExtras(bundle);
			page.setResult(Activity.RESULT_OK, intent);
		}
		page.finish();
	}
	}
