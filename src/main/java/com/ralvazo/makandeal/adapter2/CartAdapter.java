/*
 * Shows a cart as a RecyclerView list of OrderData rows followed by one footer row. The count is
 * the item count plus one, so the last position is the footer and every earlier position is an
 * item. Holders come from two BaseItemAdapter factories, which setFactories must supply before any
 * view is created. Each holder is bound according to its class.
 */
package com.ralvazo.makandeal.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.adapter.CartFooterViewHolder;
import com.ralvazo.makandeal.adapter.CartViewHolder;
import com.ralvazo.makandeal.model.OrderData;

public class CartAdapter extends DealAdapter {
    private BaseItemAdapter footerFactory = null;
    public CartAdapter(Context context) { super(context); this.context = context; }
    /**
     * Uses the overridden count, so with 3 items the footer sits at position 3.
     */
    private boolean isFooter(int pos) { return pos == getItemCount() - 1; }

    @Override
    public int getItemCount() { return super.getItemCount()  + 1; }

    /**
     * Type 0 marks the footer and 1 an item, and createItemViewHolder picks its factory by these
     * values.
     */
    @Override
    public int getItemViewType(int pos) { return isFooter(pos) ?  0 : 1; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return createItemViewHolder(parent, viewType); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) { bindItem(((BaseViewHolder) vh), position); }

    public void setFactories(BaseItemAdapter itemFactory, BaseItemAdapter footerFactory) {
        super.setItemFactory(itemFactory);
        this.footerFactory = footerFactory;
    }

    @Override
    public void bindItem(BaseViewHolder vh, int pos) {
        // The footer gets no data and hasMore true. A holder of any other class is left unbound.
        if (vh instanceof CartViewHolder)
            vh.bind(pos, ((OrderData) items.get(pos)), AppInitializer.getInstance(context), false);
        else if ( vh instanceof CartFooterViewHolder)
            vh.bind(pos, null, AppInitializer.getInstance(context), true);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            View view;

            if (viewType == 1) {
                view = inflater.inflate(itemFactory.getLayoutId(), parent, false);
                holder = itemFactory.createViewHolder(view);
            } else if (viewType == 0) {
                view = inflater.inflate(footerFactory.getLayoutId(), parent, false);
                holder = footerFactory.createViewHolder(view);
            } else {
                // Reached only for a type other than 0 or 1, which getItemViewType never returns.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }

            return holder;
    }
}
