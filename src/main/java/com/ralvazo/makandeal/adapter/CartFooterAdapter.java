/*
 * Builds the cart's footer row and passes coupon and subtotal updates on to it. The adapter keeps
 * the last coupon reply, its flag and the subtotal string it was given. A footer holder created
 * after those calls is filled from them in createHolder. When a holder already exists, bindView
 * and updateSubTotal pass the new values straight to it.
 */
package com.ralvazo.makandeal.adapter;

import android.content.Context;
import android.view.View;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseItemAdapter;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.adapter2.ItemClickListener;
import com.ralvazo.makandeal.callback.BundleCallback;
import com.ralvazo.makandeal.model.OrderData;

public class CartFooterAdapter extends BaseItemAdapter {


    private CartFooterViewHolder footerHolder = null;
    private Context context = null;
    private BundleCallback cartListener = null;
    /**
     * Last coupon reply given to bindView; null until then, and replayed into each new holder.
     */
    private OrderData coupons = null;
    private boolean purchase = false;
    private String subTotal = null;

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
        // Each call replaces the stored holder, so later updates reach only the newest footer
        // view.
        footerHolder = new CartFooterViewHolder(context, itemView, cartListener);
        // A holder made after the replies came shows the last ones kept.
        if( coupons != null)
            footerHolder.bindCoupons(coupons, purchase);
        if( subTotal != null)
            footerHolder.setSubTotal(subTotal);
        return footerHolder;
    }

    public void bindView(OrderData data, boolean purchase){
        // Kept for a footer view made later.
        this.coupons = data;
        this.purchase = purchase;
        if( footerHolder != null){
            footerHolder.bindCoupons(data, purchase);
        }
    }

    public void updateSubTotal(String subTotal){
        this.subTotal = subTotal;
        if( footerHolder != null){
            footerHolder.setSubTotal(subTotal);
        }
    }

    /**
     * Returns -1 while no footer holder has been created; otherwise the holder's last computed
     * total.
     */
    public double getGrandTotal(){
        return footerHolder != null ? footerHolder.getGrandTotal() : -1;
    }
}
