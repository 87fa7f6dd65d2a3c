/*
 * Supplies wishlist rows bound by WishlistViewHolder and holds the delete mode and slide width
 * those rows read. Both are static, so every instance and every row shares them. Each new adapter
 * reloads the width from the wishlistDeleteWidth dimension. Delete mode carries over to new
 * adapters until it is toggled.
 */
package com.ralvazo.makandeal.adapter;

import android.content.Context;
import android.view.View;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.adapter2.ItemClickListener;

public class WishlistAdapter extends BaseItemAdapter {

    static boolean deleteMode = false;
    static float deleteWidth = -1;

    public WishlistAdapter(Context context, ItemClickListener itemClickListener) {
        super(itemClickListener);
        deleteWidth = context.getResources().getDimension(R.dimen.wishlistDeleteWidth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_wishlist_item;
    }

    @Override
    public BaseViewHolder createHolder(View itemView) {
        return new WishlistViewHolder(itemView);
    }

    public void toggleDeleteMode(){
        deleteMode = !deleteMode;
    }

    public boolean isDeleteMode(){
        return deleteMode;
    }


}
