package com.ralvazo.makandeal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.util.Log;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;

/**
 * AnalyticsManager's hits go through the real analytics library, which under the host has no
 * network permission and keeps them in its own store; its debug log shows each hit it takes.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    // the hits the library took, as its log lists their parameters
    private static List<String> hits(String type) {
        List<String> out = new ArrayList<>();
        // The library logs under the "GAv4" tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            // Matching ", t=type," with both commas means "item" does not also match a longer type
            // name.
            if (item.msg.startsWith("Hit delivery requested: ") && item.msg.contains(", t=" + type + ",")) out.add(item.msg);
        }
        return out;
    }

    @Test
    public void screenEventAndOrderHitsReachTheLibrary() {
        // This must be set before any hit, or the library's debug lines are not recorded.
        ShadowLog.setLoggable("GAv4", Log.DEBUG);
        // with the local server's api url screens and events are not tracked; orders always are
        OrderData order = new OrderData();
        order.put("ORDER_ID", "100001");
        order.put("GRAND_TOTAL", "25.00");
        OrderData item = new OrderData();
        item.put("NAME", "Satay Platter");
        item.put("SKU", "SATAY-20");
        item.put("PRICE", "12.50");
        item.put("QTY", "2");
        AnalyticsManager analytics = AnalyticsManager.getInstance(AppRun.launch(null));
        analytics.trackOrder(order);
        analytics.trackItem(item);
        // The wait is on the item hit, which is sent after the order. The other counts are then
        // read without waiting.
        AppRun.waitFor(() -> hits("item").size() == 1);
        assertTrue(hits("screenview").isEmpty());
        // one hit each: the app and ecommerce trackers share their tracking id
        assertEquals(1, hits("transaction").size());
        // GRAND_TOTAL "25.00" reaches the hit as the number 25.0.
        assertTrue(hits("transaction").get(0).contains("ti=100001") && hits("transaction").get(0).contains("tr=25.0"));
        assertTrue(hits("item").get(0).contains("in=Satay Platter") && hits("item").get(0).contains("iq=2") && hits("item").get(0).contains("ti=100001"));

        // wwwEnabled is static, so the finally block resets it even if the wait fails. Otherwise
        // later tests would track screens and events.
        ReflectionHelpers.setStaticField(AppUtils.class, "wwwEnabled", true); // as with the production api url
        try {
            AppRun.launch(null); // HomePage tracks "Open App"
            analytics.trackEvent("Search", "satay");
            AppRun.waitFor(() -> hits("screenview").size() == 1 && hits("event").size() == 1);
        } finally {
            ReflectionHelpers.setStaticField(AppUtils.class, "wwwEnabled", false);
        }
        assertTrue(hits("screenview").get(0).contains("cd=Open App"));
        assertTrue(hits("event").get(0).contains("ea=Search") && hits("event").get(0).contains("el=satay"));
    }
}
