/*
 * Supplies credit rows using the child_credit_item layout, each bound by a CreditViewHolder, with
 * clicks going to the given listener.
 */
package com.ralvazo.makandeal.adapter;

import android.view.View;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.adapter2.ItemClickListener;

public class CreditAdapter extends BaseItemAdapter {
    public CreditAdapter(ItemClickListener clickListener) {
        super(clickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_credit_item;
    }

    @Override
    public BaseViewHolder createHolder(View view) {
        return new CreditViewHolder(view);
    }
}
