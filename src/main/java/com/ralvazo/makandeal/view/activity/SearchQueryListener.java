/*
 * On submit, collapses the search action view; both callbacks return false, so the SearchView
 * still handles the query its usual way.
 */
package com.ralvazo.makandeal.view.activity;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;

class SearchQueryListener
    implements SearchView.OnQueryTextListener
{

    final NavDrawerActivity activity;
    final MenuItem item;

    SearchQueryListener(NavDrawerActivity navdraweractivity, MenuItem menuitem)
    {
        activity = navdraweractivity;
        item = menuitem;
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        if(item != null)
            item.collapseActionView();
        // Returning false leaves the SearchView to carry out the search after the item collapses.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // Typing alone triggers nothing here.
        return false;
    }
}
