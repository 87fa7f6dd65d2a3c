package com.ralvazo.makandeal.view.activity;

import android.view.View;

// Finishes the page with RESULT_CANCELED when the toolbar's navigation button is tapped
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
        // the page is only closed, so the caller sees a cancelled result
        activity.setResult(android.app.Activity.RESULT_CANCELED);
        activity.finish();
    }
}
