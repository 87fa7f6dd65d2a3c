/*
 * Fills a wishlist row from the item and its nested PRODUCT_DETAILS entry. The row shows either a
 * plain price or a special price with a struck-through original and a discount percentage. While
 * delete mode is on, the content slides by WishlistAdapter's static width; otherwise it returns to
 * zero, checked on each bind. Clicks on the delete icon go to the base holder's click handling.
 */
package com.ralvazo.makandeal.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.util.PriceFormatter;

public class WishlistViewHolder extends BaseViewHolder{
    private TextView titleText = null;
    private TextView discountText = null, priceText = null, originalPriceText = null;
    private ImageView productImage = null;
    private ImageView deleteButton = null;
    private LinearLayout contentLayout = null;

    public WishlistViewHolder(View itemView) {
        super(itemView);
        productImage = itemView.findViewById(R.id.productImage);
        titleText = itemView.findViewById(R.id.productTitle);
        priceText = itemView.findViewById(R.id.productPrice);
        discountText = itemView.findViewById(R.id.discount);
        originalPriceText = itemView.findViewById(R.id.originalPrice);
        deleteButton = itemView.findViewById(R.id.deleteBtn);
        deleteButton.setOnClickListener(this);
        contentLayout = itemView.findViewById(R.id.contentLayout);
    }


    @Override
    public void bind(int position, OrderData item, AppInitializer appInitializer, boolean isHeader) {
        // Image, prices and the special check come from PRODUCT_DETAILS, while the title comes
        // from the outer item's NAME. The item must carry that nested OrderData for this cast and
        // the reads below to work.
        OrderData itemData = (OrderData) item.get("PRODUCT_DETAILS");
        if( productImage != null)
            appInitializer.displayImage(itemData.get("IMAGE_URL").toString(), productImage, ImageView.ScaleType.CENTER_CROP, false);
        if( titleText != null)
            titleText.setText(item.get("NAME").toString());
        // Missing prices default to 0.00, read from the nested details rather than the outer item.
        double dPrice = Double.parseDouble(itemData.getOrDefault("PRICE", "0.00").toString());
        if( AppUtils.isOnSpecial(itemData)){
            double dSpecialPrice = Double.parseDouble(itemData.getOrDefault("SPECIAL_PRICE", "0.00").toString());
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setVisibility(View.VISIBLE);
            // The whole-number discount truncates: price 40 and special 30 give 25%OFF, and a
            // special of 30.10 gives 24.75, shown as 24%OFF.
            int disPerc = (int)(100 - ((dSpecialPrice/dPrice) * 100));
            if( priceText != null)
                priceText.setText("RM "+ PriceFormatter.formatPrice(dSpecialPrice));
            if( originalPriceText != null)
                originalPriceText.setText("RM "+PriceFormatter.formatPrice(dPrice));
            if( discountText != null){
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(disPerc+"%OFF");
            }
        }
        else {
            if( priceText != null)
                priceText.setText("RM "+PriceFormatter.formatPrice(dPrice));
            // a recycled row may still show the discount of the product it held before
            originalPriceText.setVisibility(View.GONE);
            if( discountText != null)
                discountText.setVisibility(View.GONE);
        }
        // Both modes set the offset explicitly, so a recycled row never keeps the position from
        // the mode it was last bound in.
        if( WishlistAdapter.deleteMode){
            contentLayout.animate().translationX(WishlistAdapter.deleteWidth).start();
        }

        else if( !WishlistAdapter.deleteMode){
            contentLayout.animate().translationX(0).start();
        }
    }
}
