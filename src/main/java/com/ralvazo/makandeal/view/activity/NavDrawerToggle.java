/*
 * Ties the toolbar's drawer icon to the navigation drawer. It re-syncs the icon state after every
 * full open or close, on top of the base toggle's handling.
 */
package com.ralvazo.makandeal.view.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

class NavDrawerToggle
    extends android.support.v7.app.ActionBarDrawerToggle
{

    final NavDrawerActivity activity;

    NavDrawerToggle(NavDrawerActivity navdraweractivity, Activity hostActivity, DrawerLayout drawerlayout, Toolbar toolbar, int openDescRes, int closeDescRes)
    {
        super(hostActivity, drawerlayout, toolbar, openDescRes, closeDescRes);
        activity = navdraweractivity;
    }

    @Override
    public void onDrawerOpened(View view)
    {
        super.onDrawerOpened(view);
        // The sync runs after super so that it reflects the drawer's new state.
        syncState();
    }

    @Override
    public void onDrawerClosed(View view)
    {
        super.onDrawerClosed(view);
        syncState();
    }
}
