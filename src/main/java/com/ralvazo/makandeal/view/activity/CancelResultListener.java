package com.ralvazo.makandeal.view.activity;

import android.view.View;

// Finishes the page with RESULT_OK when the toolbar's navigation button is tapped
class CancelResultListener
    implements View.OnClickListener
{

    final NavDrawerActivity activity;

    CancelResultListener(NavDrawerActivity navdraweractivity)
    {
        activity = navdraweractivity;
    }

    @Override
    public void onClick(View view)
    {
        // -1 is Activity.RESULT_OK, so the caller sees a successful result even though the page is
        // only closed.
        activity.setResult(-1);
        activity.finish();
    }
}
