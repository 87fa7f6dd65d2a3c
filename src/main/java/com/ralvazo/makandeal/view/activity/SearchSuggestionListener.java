package com.ralvazo.makandeal.view.activity;

import android.support.v7.widget.fx;

/**
 * No callbacks are overridden here, so suggestion handling stays at the interface defaults.
 */
class SearchSuggestionListener
    implements fx
{

    final NavDrawerActivity activity;

    SearchSuggestionListener(NavDrawerActivity navdraweractivity)
    {
        activity = navdraweractivity;
    }
}
