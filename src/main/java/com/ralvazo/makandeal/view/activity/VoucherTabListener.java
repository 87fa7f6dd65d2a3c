/*
 * Sets the voucher page's sliding-tab indicator colour for every tab position.
 */
package com.ralvazo.makandeal.view.activity;

import com.ralvazo.library.slidingTab.SlidingTabColorizer;

class VoucherTabListener implements SlidingTabColorizer {
    final VoucherPage page;

    VoucherTabListener(VoucherPage voucherpage) {
        page = voucherpage;
    }

    @Override
    public int getIndicatorColor(int position) {
        // As an ARGB colour, 0 is fully transparent.
        return 0;
    }
}
