package com.ralvazo.makandeal.adapter;

import android.content.Context;
import android.view.View;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.adapter2.ItemClickListener;
import com.ralvazo.makandeal.callback.BundleCallback;
import com.ralvazo.makandeal.model.OrderData;

/**
 * Single-footer adapter. It keeps the last created holder so totals and coupons can be pushed to
 * it from outside.
 */
public class CartFooterAdapter extends BaseItemAdapter {


    private CartFooterViewHolder footerHolder = null;
    private Context context = null;
    private BundleCallback cartListener = null;

    public CartFooterAdapter(Context context, ItemClickListener itemClickListener, BundleCallback cartListener) {
        super(itemClickListener);
        this.context = context;
        this.cartListener = cartListener;

    }

    @Override
    public int getLayoutId() {
        return R.layout.child_cart_footer;
    }

    @Override
    public BaseViewHolder createHolder(View itemView) {
        footerHolder = new CartFooterViewHolder(context, itemView, cartListener);
        return footerHolder;
    }

    public void bindView(OrderData data, boolean purchase){
        // Calls made before the footer view exists are dropped.
        if( footerHolder != null){
            footerHolder.bindCoupons(data, purchase);
        }
    }

    public void updateSubTotal(String subTotal){
        if( footerHolder != null){
            footerHolder.setSubTotal(subTotal);
        }
    }

    public double getGrandTotal(){
        // -1 means no footer holder has been created yet.
        return footerHolder != null ? footerHolder.getGrandTotal() : -1;
    }
}
