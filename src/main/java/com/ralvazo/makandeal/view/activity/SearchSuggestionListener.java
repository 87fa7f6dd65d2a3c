package com.ralvazo.makandeal.view.activity;

import android.support.v7.widget.SearchView;

/**
 * Both callbacks return false, so suggestion handling stays with the SearchView's own defaults.
 */
class SearchSuggestionListener
    implements SearchView.OnSuggestionListener
{

    final NavDrawerActivity activity;

    SearchSuggestionListener(NavDrawerActivity navdraweractivity)
    {
        activity = navdraweractivity;
    }

    @Override
    public boolean onSuggestionSelect(int position)
    {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position)
    {
        return false;
    }
}
