/*
 * Supplies deal selection rows using the child_select_deal layout, each bound by a DealViewHolder.
 */
package com.ralvazo.makandeal.adapter;

import android.view.View;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.adapter2.ItemClickListener;

public class DealAdapter extends BaseItemAdapter {
    public DealAdapter(ItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_select_deal;
    }

    @Override
    public BaseViewHolder createHolder(View itemView) {
        return new DealViewHolder(itemView);
    }

    /**
     * Only passes the new listener on to the base adapter, with no added behaviour.
     */
    @Override
    public void setClickListener(ItemClickListener itemClickListener) {
        super.setClickListener(itemClickListener);
    }


}
