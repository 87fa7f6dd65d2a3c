package com.ralvazo.makandeal.view.activity;

import com.ralvazo.library.slidingTab.TabColorProvider;

class VoucherTabListener implements TabColorProvider {
    final VoucherPage page;

    VoucherTabListener(VoucherPage voucherpage) {
        page = voucherpage;
    }

    @Override
    public int getColor(int i) {
        // Every tab reports color 0 whatever its index.
        return 0;
    }
}
