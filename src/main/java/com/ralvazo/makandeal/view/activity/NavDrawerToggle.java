package com.ralvazo.makandeal.view.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Re-runs the indicator sync after each open or close so the toolbar icon matches the drawer
 * state.
 */
class NavDrawerToggle
    extends android.support.v7.a.f
{

    final NavDrawerActivity activity;

    NavDrawerToggle(NavDrawerActivity navdraweractivity, Activity activity1, DrawerLayout drawerlayout, Toolbar toolbar, int i, int j)
    {
        super(activity1, drawerlayout, toolbar, i, j);
        activity = navdraweractivity;
    }

    @Override
    public void a(View view)
    {
        super.a(view);
        a();
    }

    @Override
    public void b(View view)
    {
        super.b(view);
        a();
    }
}
