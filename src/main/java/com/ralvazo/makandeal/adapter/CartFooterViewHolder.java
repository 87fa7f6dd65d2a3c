/*
 * Shows the cart totals and the coupon entry for the footer row, and turns coupon taps into
 * requests for the BundleCallback. The grand total is the stored subtotal minus the stored coupon
 * discount. setSubTotal and bindCoupons each update one of those two inputs and then recompute the
 * total, so they may arrive in either order. Typing in the coupon field switches the button
 * between Apply and Browser. onClick builds a Bundle with the quote id and the action type, for
 * either applying or removing a coupon.
 */
package com.ralvazo.makandeal.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.callback.BundleCallback;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.PriceFormatter;
import com.ralvazo.makandeal.view.activity.CartAction;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class CartFooterViewHolder extends BaseViewHolder implements TextWatcher {


    private TextView grandTotalText = null;
    private TextView subTotalText = null;
    private EditText couponField = null;
    private Button couponButton = null;
    private boolean couponEmpty = true;
    private Context context = null;
    private LinearLayout couponList = null;
    private ArrayList couponViews = new ArrayList();
    double subTotal = 0d;
    double couponDiscount = 0d;
    double grandTotal = 0d;
    private BundleCallback cartListener = null;

    public CartFooterViewHolder(Context context, View itemView, BundleCallback cartListener) {
        super(itemView);
        this.context = context;
        grandTotalText = itemView.findViewById(R.id.grandTotalText);
        subTotalText = itemView.findViewById(R.id.cartSubTotal);
        couponList = itemView.findViewById(R.id.couponList);
        couponField = itemView.findViewById(R.id.couponField);
        couponField.addTextChangedListener(this);
        couponButton = itemView.findViewById(R.id.couponBtn);
        couponButton.setOnClickListener(this);
        this.cartListener = cartListener;
    }

    /**
     * Example: a subtotal of 50.00 with a 10.00 coupon gives 40.00. The field is set even when the
     * text view is absent, so getGrandTotal stays current.
     */
    private void updateGrandTotal(){
        this.grandTotal = subTotal - couponDiscount;
        if( grandTotalText != null)
            grandTotalText.setText("RM" + PriceFormatter.formatPrice(grandTotal));
    }

    @Override
    public void bind(int position, OrderData item, AppInitializer appInitializer, boolean isHeader) {
    }


    /**
     * A reply without COUPON_CODE clears the list and zeroes the discount. A reply with a code
     * replaces any shown coupon with a single row. The add flag is not read here, and nothing
     * happens, total included, when the layout has no coupon list.
     */
    public void bindCoupons(OrderData data, boolean add){
        if( couponList != null) {
            if( data.get("COUPON_CODE") == null) {

                couponList.removeAllViews();
                this.couponDiscount = 0;
            }
            else {
                couponList.removeAllViews();
                View couponView = LayoutInflater.from(context).inflate(R.layout.child_cart_coupon, null);
                TextView codeText = couponView.findViewById(R.id.couponCode);
                TextView currencyText = couponView.findViewById(R.id.couponAmount);
                // The remove icon routes through this holder's onClick, which sends the removal
                // request.
                couponView.findViewById(R.id.removeCoupon).setOnClickListener(this);
                codeText.setText("Example Shop Coupon : " + data.get("COUPON_CODE").toString());
                // A non-numeric DISCOUNT_AMOUNT throws here, after the old row was removed. The
                // list is then left empty and the previous discount stays in place.
                double discount = Double.parseDouble(data.get("DISCOUNT_AMOUNT").toString());
                currencyText.setText("-RM"+ PriceFormatter.formatPrice(discount));
                couponDiscount = discount;
                couponList.addView(couponView);
            }
            updateGrandTotal();
        }
    }

    /**
     * The string is shown as given, then parsed as a US-format number, so "1,234.50" becomes
     * 1234.5.
     */
    public void setSubTotal(String subTotal){
        if( subTotalText != null)
            subTotalText.setText("RM"+subTotal);

        NumberFormat format = NumberFormat.getInstance(Locale.US);
        try {
            this.subTotal = format.parse(subTotal).doubleValue();
            updateGrandTotal();

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than s. An empty field sets couponEmpty, so a tap then
        // sends no apply request.
        if( couponField.getEditableText().toString().length() > 0){
            couponButton.setText("Apply");
            couponEmpty = false;
        }
        else {
            couponButton.setText("Browser");
            couponEmpty = true;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    @Override
    public void onClick(View view) {
        Bundle b = new Bundle();
        switch (view.getId()){
            // Only a non-empty field sends the apply request, with code 1054. The promo event
            // below is tracked on every tap of this button, whether the field is empty or not.
            case R.id.couponBtn: {
                if( !couponEmpty){
                    AnalyticsManager.getInstance(this.context).trackEvent("Apply Coupon Code", null);

                    b.putString("QUOTE_ID", AuthManager.getInstance().getUserInfo().get("QUOTE_ID").toString());
                    b.putBoolean("LOADING", true);
                    b.putBoolean("COUPON_ADD", true);
                    b.putString("COUPON_CODE", couponField.getEditableText().toString());
                    b.putString("TYPE", CartAction.REFRESH_COUPON.name());
                    if( cartListener != null)
                        cartListener.onBundleResult(1054, b);
                }
                AnalyticsManager.getInstance(this.context).trackEvent("Apply Promo Code", null);

            }
            break;
            // Removal is sent with code 1055, carries no COUPON_CODE and tracks no analytics
            // event.
            case R.id.removeCoupon: {
                b.putString("QUOTE_ID", AuthManager.getInstance().getUserInfo().get("QUOTE_ID").toString());
                b.putBoolean("LOADING", true);
                b.putString("TYPE", CartAction.REFRESH_COUPON.name());
                if( cartListener != null)
                    cartListener.onBundleResult(1055, b);
            }
            break;
        }
        // Runs after the switch for every click, so the base holder's own click handling also runs
        // for both views.
        super.onClick(view);
    }

    public double getGrandTotal(){
        return grandTotal;
    }
}
