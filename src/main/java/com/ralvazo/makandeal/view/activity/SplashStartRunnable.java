/*
 * Starts routing from the splash page, passing the launch extras and whether they carry a
 * GCM_MESSAGE flag.
 */
package com.ralvazo.makandeal.view.activity;

import android.os.Bundle;

class SplashStartRunnable
    implements Runnable
{

    final SplashPage page;

    SplashStartRunnable(SplashPage splashpage)
    {
        page = splashpage;
    }

    @Override
    public void run()
    {
        Bundle bundle = page.getIntent().getExtras();
        // With no extras, an empty Bundle is passed and the GCM_MESSAGE flag reads as false.
        if(bundle == null)
            bundle = new Bundle();
        page.routeFromSplash(bundle.getBoolean("GCM_MESSAGE", false), bundle);
    }
}
