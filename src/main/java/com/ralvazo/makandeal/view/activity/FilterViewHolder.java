/*
 * Holds the container, checkbox and title views of one row on a FilterPage.
 */
package com.ralvazo.makandeal.view.activity;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class FilterViewHolder
{
	final FilterPage page;
	FilterViewHolder(FilterPage inputActivity)
	{
		page = inputActivity;
	}
	LinearLayout container;
	CheckBox checkBox;
	TextView title;
	}
