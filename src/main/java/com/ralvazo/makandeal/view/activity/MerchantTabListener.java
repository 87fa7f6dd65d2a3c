/*
 * Colours the merchant page's sliding-tab indicator with the app's primary colour for every tab,
 * whatever the position.
 */
package com.ralvazo.makandeal.view.activity;

import com.ralvazo.library.slidingTab.SlidingTabColorizer;
import com.ralvazo.makandeal.R;

class MerchantTabListener implements SlidingTabColorizer
{
    final MerchantMicroSite site;

    MerchantTabListener(MerchantMicroSite microsite)
    {
        site = microsite;
    }

    @Override
    public int getIndicatorColor( int position ) {
        // The colour is looked up from the page's resources on each call, not cached.
        return site.getResources().getColor(R.color.colorPrimary);
    }
}
