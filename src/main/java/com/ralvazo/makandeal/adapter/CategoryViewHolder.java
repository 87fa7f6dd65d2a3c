/*
 * Fills a category product tile with its image, name, price, location and sold count. When
 * AppUtils.isOnSpecial holds for the item, the special price is shown as current and the regular
 * price is struck through. A whole-number discount percentage is shown as well. Otherwise the
 * original price and discount views are hidden, so a reused tile does not keep them.
 */
package com.ralvazo.makandeal.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.util.PriceFormatter;
import com.ralvazo.makandeal.view.widget.ProductImageView;

public class CategoryViewHolder extends BaseViewHolder {

    private ProductImageView productImage = null;
    private TextView titleText = null, currentPriceText = null, locationText = null;
    private TextView discountText = null, originalPriceText = null, totalSoldText = null;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        productImage = itemView.findViewById(R.id.productImage);
        titleText = itemView.findViewById(R.id.productTitle);
        currentPriceText = itemView.findViewById(R.id.currentPrice);
        locationText = itemView.findViewById(R.id.location);
        discountText = itemView.findViewById(R.id.discount);
        originalPriceText = itemView.findViewById(R.id.originalPrice);
        totalSoldText = itemView.findViewById(R.id.totalSold);

    }


    @Override
    public void bind(int position, OrderData item, AppInitializer appInitializer, boolean isHeader) {
        appInitializer.displayImage(item.getOrDefault("IMAGE_URL", "").toString(), productImage, ImageView.ScaleType.CENTER_CROP, false);
        if( titleText != null)
            titleText.setText(item.getOrDefault("NAME", "").toString());
        // A missing PRICE defaults to an empty string, which parseDouble rejects, so the item must
        // carry a price.
        double dPrice = Double.parseDouble(item.getOrDefault("PRICE", "").toString());
        if( AppUtils.isOnSpecial(item) ){
            double dSpecialPrice = Double.parseDouble(item.getOrDefault("SPECIAL_PRICE", "").toString());
            // The strike flag is OR-ed in, so binding again adds nothing. The plain branch hides
            // the view rather than clearing the flag.
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setVisibility(View.VISIBLE);
            // The percentage is truncated: price 80 and special 60 give 100 - 75 = 25. A special
            // of 59.99 gives 25.0125, shown as 25%OFF.
            int disPerc = (int)(100 - ((dSpecialPrice/dPrice) * 100));
            if( currentPriceText != null)
                currentPriceText.setText("RM "+ PriceFormatter.formatPrice(dSpecialPrice));
            if( originalPriceText != null)
                originalPriceText.setText("RM "+PriceFormatter.formatPrice(dPrice));
            if( discountText != null){
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(disPerc+"%OFF");
            }
            // The sold count from FSF defaults to 0. The special layout prefixes it with "/ "
            // while the plain one does not.
            if( totalSoldText != null)
                totalSoldText.setText("/ "+item.getOrDefault("FSF", "0").toString()+" sold");
        }
        else {
            if( currentPriceText != null)
                currentPriceText.setText("RM "+PriceFormatter.formatPrice(dPrice));
            if( totalSoldText != null)
                totalSoldText.setText(item.getOrDefault("FSF", "0").toString()+" sold");
            // a recycled tile may still show the discount of the product it held before
            originalPriceText.setVisibility(View.GONE);
            if( discountText != null)
                discountText.setVisibility(View.GONE);
        }
        // LOCATION defaults to the text 0 when absent.
        locationText.setText(item.getOrDefault("LOCATION","0").toString());
    }
}
