package com.ralvazo.makandeal.adapter2;

import android.view.View;

/**
 * viewholder for the separator rows of the navigation drawer
 */
public class SeparatorViewHolder {
    public final View view;

    /**
     * Holds the separator row view; stored as its tag by DrawerAdapter.
     */
    public SeparatorViewHolder(View view) {
        this.view = view;
    }
}
