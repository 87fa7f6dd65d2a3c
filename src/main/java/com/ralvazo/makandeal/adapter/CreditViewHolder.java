/*
 * Shows one credit row with its value as an RM price, its expiry, its type and its code, taken
 * from the item's VALUE, EXPIRY, TYPE and CODE entries. Each view is filled only if the layout has
 * it.
 */
package com.ralvazo.makandeal.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.PriceFormatter;

public class CreditViewHolder extends BaseViewHolder {

    private TextView creditValue = null;
    private TextView creditExpiry = null;
    private TextView creditType = null;
    private TextView creditCode = null;

    public CreditViewHolder(View itemView) {
        super(itemView);
        creditValue = itemView.findViewById(R.id.creditValue);
        creditExpiry = itemView.findViewById(R.id.creditExpire);
        creditType = itemView.findViewById(R.id.creditType);
        creditCode = itemView.findViewById(R.id.creditCode);
    }


    @Override
    public void bind(int position, OrderData item, AppInitializer appInitializer, boolean isHeader) {
        // VALUE is read as text and parsed with Double.valueOf, so it must hold a decimal number
        // such as 25 or 25.50.
        if( creditValue != null)
            creditValue.setText("RM"+ PriceFormatter.formatPrice(Double.valueOf(item.get("VALUE").toString())));
        if( creditExpiry != null)
            creditExpiry.setText(item.get("EXPIRY").toString());
        if( creditType != null)
            creditType.setText(item.get("TYPE").toString());
        if( creditCode != null)
            creditCode.setText("Coupon Code: " + item.get("CODE").toString());
    }
}
