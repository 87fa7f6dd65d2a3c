package com.ralvazo.makandeal.view.activity;

import android.support.v7.widget.fw;
import android.view.MenuItem;

class SearchQueryListener
    implements fw
{

    final NavDrawerActivity activity;
    final MenuItem item;

    SearchQueryListener(NavDrawerActivity navdraweractivity, MenuItem menuitem)
    {
        activity = navdraweractivity;
        item = menuitem;
    }

    @Override
    public boolean a(String s)
    {
        if(item != null)
            item.collapseActionView();
        return false;
    }
}
