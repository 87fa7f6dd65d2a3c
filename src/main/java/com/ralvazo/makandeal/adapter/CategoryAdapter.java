/*
 * Supplies category grid tiles: each uses the child_category layout and is bound by a
 * CategoryViewHolder, with clicks going to the listener given to the base adapter.
 */
package com.ralvazo.makandeal.adapter;

import android.view.View;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.adapter2.ItemClickListener;

public class CategoryAdapter extends BaseItemAdapter {
    public CategoryAdapter(ItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_category;
    }

    @Override
    public BaseViewHolder createHolder(View itemView) {
        return new CategoryViewHolder(itemView);
    }
}
