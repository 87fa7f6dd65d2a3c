/*
 * Base holder for RecyclerView rows. It makes the whole item view clickable, leaves binding an
 * OrderData row to subclasses, and passes clicks to the listener BaseItemAdapter keeps.
 */
package com.ralvazo.makandeal.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.model.OrderData;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract void bind(int position, OrderData itemData, AppInitializer appInitializer, boolean hasMore);

    /**
     * onClick applied for item design
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // One static listener serves every holder, so the adapter that set it last receives all
        // clicks.
        if (BaseItemAdapter.clickListener != null)
            BaseItemAdapter.clickListener.onItemClick(v, getAdapterPosition());
    }
}
