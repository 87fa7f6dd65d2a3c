/*
 * Checks the wish list end to end against the local server. request sends one numbered API request
 * through ApiRequests and waits until its callback fills a one-slot array. signedInHome makes a
 * new account with it and signs in through the drawer; other tests reuse both helpers. The test
 * puts two deals on the list and opens WishlistPage from drawer type 105. It deletes a row in edit
 * mode, refreshes to confirm the server agrees, then empties the list and checks the empty text.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.makandeal.api.ApiRequests;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.activity.WishlistPage;

/** Drawer -> Wish List lists the deals the user added; edit mode removes one; an empty list says so. */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /** Sends one request the way the app's pages do and waits for its reply. */
    static OrderData request(int id, Bundle args) {
        // A one-slot array lets the anonymous callback store the reply while the waitFor lambda
        // reads it.
        OrderData[] reply = new OrderData[1];
        new ApiRequests().dispatch(RuntimeEnvironment.getApplication(), id, new ApiCallback() {
            // A null reply becomes an empty OrderData so the wait still ends; onError throws an
            // AssertionError from the callback.
            public void onSuccess(OrderData data, int requestId, Bundle bundle) { reply[0] = data == null ? new OrderData() : data; }
            public void onError(Exception e) { throw new AssertionError(e); }
        }, 0, args);
        AppRun.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Signs up a fresh customer, launches the app and signs in through its drawer. */
    static Activity signedInHome() {
        // nanoTime keeps each call's address new, so sign-up never meets an existing account.
        String email = "w10-" + System.nanoTime() + "@example.com";
        Bundle args = new Bundle();
        args.putString("EMAIL", email);
        args.putString("PASSWORD", "secret123");
        args.putString("FIRSTNAME", "Test");
        args.putString("LASTNAME", "Shopper");
        request(1039, args);
        // Any user left by an earlier test is cleared before launch, so the drawer starts in its
        // guest form.
        AuthManager.getInstance().signOut();
        Activity home = AppRun.launch(null);
        AppRun.signIn(home, email, "secret123");
        // Reading EMAIL back confirms the session belongs to the account just made.
        assertEquals(email, AuthManager.getInstance().getUserInfo().get("EMAIL"));
        return home;
    }

    @Test
    public void listsRemovesAndShowsEmpty() {
        Activity home = signedInHome();
        for (String deal : new String[]{"1001", "1002"}) {
            Bundle args = new Bundle();
            args.putString("ENTITY_ID", deal);
            args.putString("QTY", "1");
            // Sent once each for 1001 and 1002 with QTY 1, giving the two rows the page must show.
            request(1041, args);
        }
        AppRun.tapDrawerItem(home, 105);
        WishlistPage page = AppRun.follow(home);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The page loads its items from the server, so the count is polled.
        AppRun.waitFor(() -> page.getAdapter().getItemCount() == 2);
        shadowOf(page).clickMenuItem(R.id.action_edit);
        // Waits until both rows are laid out and child 0 is adapter position 0, so getChildAt(0)
        // and getChildAt(1) are items 0 and 1.
        AppRun.waitFor(() -> list.getChildCount() == 2 && list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        // edit mode slides each row aside to bare its delete button
        AppRun.waitFor(() -> list.getChildAt(0).findViewById(R.id.contentLayout).getTranslationX() > 0);
        // The second row's title is read before the first row is deleted, because it is the one
        // expected to remain.
        String kept = ((TextView) list.getChildAt(1).findViewById(R.id.productTitle)).getText().toString();
        list.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        AppRun.waitFor(() -> page.getAdapter().getItemCount() == 1);
        assertEquals(kept, ((OrderData) page.getAdapter().getItem(0)).get("NAME"));
        // the server forgot it too: a refresh lists only the one left, then removing it empties the page
        Object before = page.getAdapter().getItem(0);
        page.onRefresh();
        // A count of 1 already held before the refresh; a different object shows the list was
        // reloaded from the server.
        AppRun.waitFor(() -> page.getAdapter().getItemCount() == 1 && page.getAdapter().getItem(0) != before
                && list.getChildCount() == 1 && list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        // Removes the last row.
        list.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        TextView empty = page.findViewById(R.id.emptyView);
        AppRun.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("You have not added any services into wishlist.", empty.getText().toString());
        // Clears the user so later tests in the same JVM start signed out.
        AuthManager.getInstance().signOut();
    }
}
