package com.ralvazo.makandeal.adapter2;

import android.view.View;

/**
 * Receives the clicked view and the value BaseViewHolder takes from getAdapterPosition().
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
