/*
 * Checks how ApiRequests.checkout builds the street array of the order body it posts. street()
 * completes an order with a payment type and quote id, runs checkout into a Bundle and reads the
 * array back, as compact JSON text, from the POST_ENTITY string.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvazo.makandeal.api.ApiRequests;
import com.ralvazo.makandeal.api.PaymentMethod;
import com.ralvazo.makandeal.model.OrderData;

/** The order that CheckoutPage posts: its street lines, typed in billing or taken from the customer's addresses. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    /**
     * Every case gets the same payment type and quote id, so the cases differ only in their street
     * fields.
     */
    static String street(OrderData order) throws Exception {
        order.put("PAYMENT_TYPE", PaymentMethod.PAYPAL);
        order.put("QUOTE_ID", "1");
        Bundle args = new Bundle();
        // The posted body is only read back from args here; the null argument and the test
        // application are all the call is given.
        new ApiRequests().checkout(RuntimeEnvironment.getApplication(), null, args, order);
        return new JSONObject(args.getString("POST_ENTITY")).getJSONArray("street").toString();
    }

    @Test
    public void streetLinesAreTheTypedOnesOrThoseOfTheAddress() throws Exception {
        OrderData typed = new OrderData();
        typed.put("STREET", "1 Jalan Alor");
        typed.put("STREET2", "Unit 2");
        assertEquals("[\"1 Jalan Alor\",\"Unit 2\"]", street(typed));

        OrderData fromAddresses = new OrderData();
        // A list under STREET is taken line by line as the street array.
        fromAddresses.put("STREET", new ArrayList<>(Arrays.asList("12 Jalan Ampang", "Level 3")));
        assertEquals("[\"12 Jalan Ampang\",\"Level 3\"]", street(fromAddresses));
        // An order with no street fields still yields an array, empty rather than missing.
        assertEquals("[]", street(new OrderData()));
    }
}
