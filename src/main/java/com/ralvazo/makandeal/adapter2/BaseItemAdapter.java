package com.ralvazo.makandeal.adapter2;

import android.view.View;

/**
 * Supplies the item layout and the view holders for a list adapter.
 */
public abstract class BaseItemAdapter {
    /**
     * Static, so one listener is shared by every instance and every BaseViewHolder; the last
     * constructor or setClickListener call wins.
     */
    static ItemClickListener clickListener = null;
    public BaseViewHolder viewHolder = null;

    /**
     * Replaces the shared listener, even with null.
     */
    public BaseItemAdapter(ItemClickListener listener) {
        clickListener = listener;
    }

    /**
     *  returns the ID for the resource to be bound with recyclerview
     *
     * @return int
     */
    public abstract int getLayoutId();

    /**
     * creates the view holder for an item view
     * @param view of itemView
     * @return ViewHolder of current item
     */
    public abstract BaseViewHolder createHolder(View view);
    /**
     * set the onclick listener, which is used to perform the clicking on an list item
     */
    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * creates the viewHolder
     * @param view of type View
     * @return the view holder for the view
     */
    public BaseViewHolder createViewHolder(View view) {
        return createHolder(view);
    }
}
