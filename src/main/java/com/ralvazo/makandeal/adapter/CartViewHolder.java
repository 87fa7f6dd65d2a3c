/*
 * Fills one cart row with the product's image, name, unit price, quantity and line total, and
 * reports quantity changes to the cart screen. The delete mode, slide width and row count are
 * static fields on CartAdapter. They are read on every bind, so a change there takes effect as
 * rows are rebound. A quantity choice is passed on only when it differs from the index stored in
 * the spinner's tag at bind time.
 */
package com.ralvazo.makandeal.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.PriceFormatter;

public class CartViewHolder extends BaseViewHolder implements AdapterView.OnItemSelectedListener {

    private TextView titleText = null;
    private TextView priceText = null;
    private TextView subTotalText = null;
    private Spinner qtySpinner = null;
    private double subTotal = 0d;
    private int selectedQty = -1;
    private ImageView productImage = null;
    private ImageView deleteButton = null;
    private LinearLayout contentLayout = null;
    private Space cartSpace = null;
    private View lastLine = null;

    public CartViewHolder(View itemView) {
        super(itemView);
        productImage = itemView.findViewById(R.id.productImage);
        titleText = itemView.findViewById(R.id.productTitle);
        priceText = itemView.findViewById(R.id.productPrice);
        qtySpinner = itemView.findViewById(R.id.productQty);
        qtySpinner.setOnItemSelectedListener(this);
        subTotalText = itemView.findViewById(R.id.productSubTotal);
        deleteButton = itemView.findViewById(R.id.deleteBtn);
        deleteButton.setOnClickListener(this);
        contentLayout = itemView.findViewById(R.id.contentLayout);
        cartSpace = itemView.findViewById(R.id.cartSpace);
        lastLine = itemView.findViewById(R.id.cartLastLine);
    }


    @Override
    public void bind(int position, OrderData item, AppInitializer appInitializer, boolean isHeader) {
        if( productImage != null)
            appInitializer.displayImage(item.get("IMAGE_URL").toString(), productImage, ImageView.ScaleType.CENTER_CROP, false);
        if( titleText != null)
            titleText.setText(item.get("NAME").toString());
        // A missing PRICE falls back to an empty string, which parseDouble rejects with an
        // exception, so each item needs a numeric price.
        double prodPrice = Double.parseDouble(item.getOrDefault("PRICE","").toString());
        if( priceText != null)
            priceText.setText("RM " + PriceFormatter.formatPrice(prodPrice));
        // Spinner entries are zero-based, so a quantity of 3 selects index 2. QTY must hold an
        // Integer for this cast to succeed.
        int qty = (int)item.get("QTY");
        selectedQty = qty-1;
        if( qtySpinner != null){
            // the tag keeps the bound index so only a changed selection is reported
            qtySpinner.setTag(selectedQty);
            qtySpinner.setSelection(selectedQty);
        }
        if( subTotalText != null) {
            // The line total is unit price times quantity, e.g. 12.50 x 3 = 37.50. It is computed
            // only when the view exists.
            subTotal = prodPrice *qty;
            subTotalText.setText("RM " + PriceFormatter.formatPrice(subTotal));
        }

        // Delete mode slides the content by CartAdapter's deleteWidth. Otherwise the content
        // slides back to 0, so a recycled row never keeps a stale offset.
        if( CartAdapter.deleteMode){
            contentLayout.animate().translationX(CartAdapter.deleteWidth).start();
        }

        else if( !CartAdapter.deleteMode){
            contentLayout.animate().translationX(0).start();
        }

        // Spacer and divider are hidden on the last row and shown on the others, so a recycled
        // former last row gets them back.
        if( position == (CartAdapter.rowCount-1)){
            if( cartSpace != null)
                cartSpace.setVisibility(View.GONE);
            if( lastLine != null)
                lastLine.setVisibility(View.GONE);
        } else {
            if( cartSpace != null)
                cartSpace.setVisibility(View.VISIBLE);
            if( lastLine != null)
                lastLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setSelection during bind can also trigger this callback. Comparing with the tag filters
     * those calls out, so only a changed choice is sent, with the row's adapter position and the
     * chosen entry's text. Nothing is sent once the cart screen has been released.
     */
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        int boundIndex = (int)qtySpinner.getTag();
        if( boundIndex != position && CartAdapter.cartView != null){
            CartAdapter.cartView.updateItemQuantityText(this.getAdapterPosition(), (String) qtySpinner.getItemAtPosition(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {

    }

}
