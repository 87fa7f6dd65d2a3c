/*
 * When the toolbar search field loses focus, collapses the search menu item and clears any typed
 * query, so the next expansion starts empty.
 */
package com.ralvazo.makandeal.view.activity;

import android.view.MenuItem;
import android.view.View;

class SearchFocusListener
    implements android.view.View.OnFocusChangeListener
{

    final NavDrawerActivity activity;
    final MenuItem item;

    SearchFocusListener(NavDrawerActivity navdraweractivity, MenuItem menuitem)
    {
        activity = navdraweractivity;
        item = menuitem;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Gaining focus does nothing.
        if(hasFocus)
            return;
        if(item != null)
            item.collapseActionView();
        if(activity.searchView != null)
            activity.searchView.setQuery("", false);
    }
}
