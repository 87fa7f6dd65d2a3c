package com.ralvazo.makandeal.adapter;

import android.view.View;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.base.BaseItemAdapter;
import com.ralvazo.makandeal.base.BaseViewHolder;
import com.ralvazo.makandeal.base.ItemClickListener;

/**
 * Adapter for category listing rows. Each row is bound by a CategoryViewHolder.
 */
public class CategoryAdapter extends BaseItemAdapter {
    public CategoryAdapter(ItemClickListener itemClickListener) {
        super(itemClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_category;
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        return new CategoryViewHolder(itemView);
    }
}
