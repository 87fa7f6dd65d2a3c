/*
 * Drives the referral credit flow for a signed-in customer. My Credit first shows its empty
 * message. Earn RM2 shows a link, and its share button passes that link on through a chooser.
 * friendSignsUp then posts a new customer straight to the local server's REST endpoint with the
 * invite code taken from that link. A freshly opened My Credit must then list exactly one RM2.00
 * entry naming that friend, with its coupon code.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.view.activity.CreditPage;
import com.ralvazo.makandeal.view.activity.EarnRM2Page;

import shopserver.ShopServer;

/** Earn RM2 shows and shares the send-a-friend link; a friend's sign-up with it puts RM2 in My Credit. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** The friend signs up on the web with the shared link's invite code. */
    static void friendSignsUp(String invite) throws Exception {
        // The sign-up goes over plain HTTP to the local ShopServer, not through the app's screens.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + ShopServer.DEFAULT_PORT + "/api/rest/customers").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // System.nanoTime makes the e-mail new on every run, so each run registers a different
            // friend with the given invite code.
            out.write(("{\"email\":\"friend-" + System.nanoTime() + "@example.com\",\"encrypted_password\":\"c2VjcmV0MTIz\","
                    + "\"firstname\":\"Fr\",\"lastname\":\"Iend\",\"invite\":\"" + invite + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before any credit is looked for.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void earnLinkSharedAndCreditListed() throws Exception {
        Activity home = WishlistTest.signedInHome();
        // Drawer items 106 and 107 open CreditPage and EarnRM2Page, as the page types that follow
        // show.
        AppRun.tapDrawerItem(home, 106);
        CreditPage credit = AppRun.follow(home);
        TextView empty = credit.findViewById(R.id.emptyView);
        // The list loads asynchronously, so the empty message is read only after it has become
        // visible.
        AppRun.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("You do not have any credit yet.", empty.getText().toString());

        AppRun.tapDrawerItem(home, 107);
        EarnRM2Page earn = AppRun.follow(home);
        TextView link = earn.findViewById(R.id.earnRM2_link);
        AppRun.waitFor(() -> link.getText().length() > 0);
        earn.findViewById(R.id.earnRM2_shareBtn).performClick();
        // The share button starts a chooser; the actual share intent is its EXTRA_INTENT, and its
        // text must end with the link shown on the page.
        Intent share = shadowOf(earn).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link.getText().toString()));

        // The invite is what follows the link's last slash: a link ending in /deal/ABC gives ABC,
        // because the greedy pattern eats everything up to that slash.
        friendSignsUp(link.getText().toString().replaceFirst(".*/", ""));
        AppRun.tapDrawerItem(home, 106);
        // A new CreditPage is opened so that the credit list is fetched again after the sign-up.
        CreditPage credit2 = AppRun.follow(home);
        RecyclerView list = credit2.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> list.getChildCount() == 1);
        assertEquals("RM2.00", ((TextView) list.getChildAt(0).findViewById(R.id.creditValue)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.creditType)).getText().toString().startsWith("Friend referral: friend-"));
        // The single row shows the amount, a type naming the friend's generated e-mail, and a
        // coupon code starting with RM2-.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.creditCode)).getText().toString().startsWith("Coupon Code: RM2-"));
        AuthManager.getInstance().signOut();
    }
}
