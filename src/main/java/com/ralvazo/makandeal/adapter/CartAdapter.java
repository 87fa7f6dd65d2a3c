package com.ralvazo.makandeal.adapter;

import android.view.View;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.adapter2.ItemClickListener;
import com.ralvazo.makandeal.view.activity.CartView;

/**
 * Adapter for cart rows. Delete mode, delete width, the view and the row count are static, so
 * every CartViewHolder reads the values set by the most recently built CartAdapter.
 */
public class CartAdapter extends BaseItemAdapter {

    private CartViewHolder viewHolder = null;
    static boolean deleteMode = false;
    static float deleteWidth = -1;
    static CartView cartView = null;
    // number of cart rows; the row at rowCount - 1 hides its trailing spacer and divider
    static int rowCount = 0;

    public CartAdapter(ItemClickListener itemClickListener, CartView cartView) {
        super(itemClickListener);
        this.cartView = cartView;
        // Read once here; holders slide their content by this many pixels while delete mode is on.
        deleteWidth = cartView.getResources().getDimension(R.dimen.cartDeleteWidth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_cart;
    }

    @Override
    public BaseViewHolder createHolder(View itemView) {
        viewHolder = new CartViewHolder(itemView);
        return viewHolder;
    }


    public void setRowCount(int count){
        rowCount = count;
    }

    /**
     * Lets go of the cart screen once it is destroyed, unless a newer one has taken its place.
     */
    public void releaseCartView(CartView view){
        if (cartView == view)
            cartView = null;
    }

    /**
     * Only flips the flag. Rows already bound keep their offset until they are bound again.
     */
    public void toggleDeleteMode(){
        deleteMode = !deleteMode;
    }

    public void resetDeleteMode(){
        deleteMode = false;
    }

    public boolean isDeleteMode(){
        return deleteMode;
    }

}
