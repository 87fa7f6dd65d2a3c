/*
 * Fills a deal row with a built title and either a plain price or a special price. A special price
 * is shown with the regular price struck through and a discount percentage. AppUtils.isOnSpecial
 * picks the case. The plain branch hides the struck-through price and the discount, so a reused
 * row does not keep them.
 */
package com.ralvazo.makandeal.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.util.PriceFormatter;

public class DealViewHolder extends BaseViewHolder {

    private TextView titleText = null;
    private TextView discountText = null, priceText = null, originalPriceText = null;

    public DealViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.dealTitle);
        discountText = itemView.findViewById(R.id.dealDiscount);
        priceText = itemView.findViewById(R.id.dealPrice);
        originalPriceText = itemView.findViewById(R.id.dealOriginalPrice);
    }

    @Override
    public void bind(int position, OrderData item, AppInitializer appInitializer, boolean isHeader) {
        if( titleText != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(item.get("NAME").toString());
            // The title is NAME, then " at " plus VENDOR_NAME only when TYPE_ID is grouped in any
            // case. Then ", " plus BRANCH_NAME is added when present, e.g. "Set Lunch at Vendor,
            // Branch".
            if( item.get("TYPE_ID") != null && item.get("TYPE_ID").toString().equalsIgnoreCase("grouped")){
                if( item.get("VENDOR_NAME") != null)
                    sb.append(" at "+ item.get("VENDOR_NAME").toString());
            }
            if( item.get("BRANCH_NAME") != null){
                sb.append(", "+item.get("BRANCH_NAME").toString());
            }
            titleText.setText(sb.toString());
        }
        // Missing prices default to 0.00 here, where the category tile falls back to an empty
        // string.
        double dPrice = Double.parseDouble(item.getOrDefault("PRICE", "0.00").toString());
        if( AppUtils.isOnSpecial(item)){
            double dSpecialPrice = Double.parseDouble(item.getOrDefault("SPECIAL_PRICE", "0.00").toString());
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setVisibility(View.VISIBLE);
            // The percentage is truncated: price 20.00 and special 15.00 give 25%OFF. A special of
            // 15.10 gives 24.5, shown as 24%OFF.
            int disPerc = (int)(100 - ((dSpecialPrice/dPrice) * 100));
            if( priceText != null)
                priceText.setText("RM "+PriceFormatter.formatPrice(dSpecialPrice));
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
            // a recycled row may still show the discount of the deal it held before
            originalPriceText.setVisibility(View.GONE);
            if( discountText != null)
                discountText.setVisibility(View.GONE);
        }
    }
}
