/*
 * Checks the cart's rules without any activity. A cart footer holder inflated on its own is fed
 * subtotals and coupon replies. ApiRequests.addToCart is fed argument bundles against the
 * application's shared cart list.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvazo.makandeal.adapter.CartFooterViewHolder;
import com.ralvazo.makandeal.api.ApiRequests;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;

/** The rules the cart rests on: the footer's totals with and without a coupon, and the quantity merge of a repeated add. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void grandTotalIsSubtotalLessTheCouponDiscount() {
        View footer = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.child_cart_footer, null);
        CartFooterViewHolder holder = new CartFooterViewHolder(RuntimeEnvironment.getApplication(), footer, null);
        TextView grandTotal = footer.findViewById(R.id.grandTotalText);
        // The subtotal arrives as text with a thousands comma; with no coupon, the grand total
        // equals it.
        holder.setSubTotal("1,234.50");
        assertEquals("RM1,234.50", grandTotal.getText().toString());

        OrderData coupon = new OrderData();
        coupon.put("COUPON_CODE", "SAVE5");
        coupon.put("DISCOUNT_AMOUNT", "34.50");
        // 1,234.50 - 34.50 = 1,200.00, and the coupon row shows the amount as negative.
        holder.bindCoupons(coupon, true);
        assertEquals("RM1,200.00", grandTotal.getText().toString());
        assertEquals("-RM34.50", ((TextView) ((ViewGroup) footer.findViewById(R.id.couponList)).getChildAt(0).findViewById(R.id.couponAmount)).getText().toString());
        // a new subtotal keeps the discount; a reply without a code drops it
        holder.setSubTotal("100.00");
        // 100.00 - 34.50 = 65.50.
        assertEquals("RM65.50", grandTotal.getText().toString());
        holder.bindCoupons(new OrderData(), true);
        // An OrderData with no COUPON_CODE removes the coupon row and its discount.
        assertEquals("RM100.00", grandTotal.getText().toString());
        assertEquals(0, ((ViewGroup) footer.findViewById(R.id.couponList)).getChildCount());
    }

    /**
     * Builds the bundle addToCart reads, with every value as a string.
     */
    static Bundle line(String entityId, String location, String qty) {
        Bundle args = new Bundle();
        args.putString("ENTITY_ID", entityId);
        args.putString("REDEEM_LOCATION", location);
        args.putString("QTY", qty);
        return args;
    }

    @Test
    public void addingTheSameOptionAndLocationSumsIntoItsLine() throws Exception {
        OrderData inCart = new OrderData();
        inCart.put("ENTITY_ID", "2001");
        inCart.put("REDEEM_LOCATION", "101");
        inCart.put("QTY", 2);
        inCart.put("ITEM_ID", "77");
        // Seeds the application's cart with a line of quantity 2 for option 2001 at location 101.
        MakanDealApplication.getInstance().getCartItems().add(inCart);

        Bundle same = line("2001", "101", "3");
        new ApiRequests().addToCart(RuntimeEnvironment.getApplication(), null, same);
        // 2 + 3 = 5: the new quantity joins the held line, its ITEM_ID is reused, and no new quote
        // is saved.
        assertEquals("5", same.getString("QTY"));
        assertEquals("77", same.getString("ITEM_ID"));
        assertFalse(same.getBoolean("SAVE_QUOTE"));

        Bundle otherLocation = line("2001", "102", "3");
        new ApiRequests().addToCart(RuntimeEnvironment.getApplication(), null, otherLocation);
        // Another location makes a new line: no ITEM_ID, a saved quote, and POST_ENTITY carrying
        // only the quantity asked for.
        assertNull(otherLocation.getString("ITEM_ID"));
        assertTrue(otherLocation.getBoolean("SAVE_QUOTE"));
        assertEquals("3", new JSONObject(otherLocation.getString("POST_ENTITY")).getString("qty"));
    }
}
