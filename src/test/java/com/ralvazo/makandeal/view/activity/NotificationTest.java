/*
 * Checks the drawer's notification switch against both the app's stored state and the notification
 * server. Launching HomePage registers the device and stores its id in preferences. Each call of
 * switchedOn taps the drawer item, which flips the setting, so the test calls it exactly twice:
 * off on the first start and on again on a second. unregisterAtServer then asks the server
 * directly whether the device is still registered.
 */
package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.MenuViewHolder;
import com.ralvazo.makandeal.view.MakanDealApplication;

import shopserver.ShopServer;

/** The drawer's notification switch unregisters and registers the device; the setting is kept. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** Asks the notification server straight to unregister the device: 200 when it was registered, 404 when not. */
    private static int unregisterAtServer(Activity page, String deviceId) throws Exception {
        // The path comes from the app's notificationURL resource, aimed at the local server's
        // port.
        URL url = new URL("http://127.0.0.1:" + ShopServer.DEFAULT_PORT + page.getString(R.string.notificationURL) + "/devices/unregister");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Closing the output stream before getResponseCode ends the body, so the request carries
        // the whole JSON {"device":{"cmDeviceId":id}}.
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("device", new JSONObject().put("cmDeviceId", deviceId)).toString().getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    private static boolean switchedOn(Activity page) {
        // Tapping the item toggles it, so each call changes the setting as well as reading it.
        SwitchCompat notifications = ((MenuViewHolder) AppRun.tapDrawerItem(page, 114).getTag()).switchView;
        // After the tap, the switch must agree with the application's own flag.
        assertEquals(MakanDealApplication.getInstance().isNotificationsEnabled(), notifications.isChecked());
        return notifications.isChecked();
    }

    @Test
    public void switchUnregistersAndRegisters() throws Exception {
        SharedPreferences prefs = MakanDealApplication.getInstance().getPreferences();
        Activity home = AppRun.launch(null);
        // the start registers the device, notifications being on at first
        AppRun.waitFor(() -> prefs.getString("GCM_REG_ID", null) != null);
        String deviceId = prefs.getString("GCM_REG_ID", null);

        // The first tap turns notifications off.
        assertFalse(switchedOn(home));
        assertEquals("Notifications has been disabled.", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> prefs.getString("GCM_REG_ID", null) == null);
        // A 404 shows that the switch had already unregistered the device.
        assertEquals(404, unregisterAtServer(home, deviceId));
        // The default of true makes a missing flag fail the check; only a stored false passes.
        assertFalse(prefs.getBoolean("NotificationFlag", true));

        // the next start keeps it off; the switch turns it on and registers again
        Activity again = AppRun.launch(null);
        assertTrue(switchedOn(again));
        assertEquals("Notifications has been enable.", ShadowToast.getTextOfLatestToast());
        // The device comes back under the same id it had at first.
        AppRun.waitFor(() -> deviceId.equals(prefs.getString("GCM_REG_ID", null)));
        // A 200 shows the device was registered again; this call also leaves it unregistered.
        assertEquals(200, unregisterAtServer(again, deviceId));
    }
}
