/*
 * Drives the navigation drawer against the local test server. A new account is made through
 * WishlistTest.request and signed in through AppRun, and each member drawer entry is tapped to
 * check the activity it starts. Tapping type 113 then signs out. The same test checks the cleared
 * session, cart count, search suggestions, guest drawer and toast before tapping the guest
 * entries. opensItsPage holds the type-to-page table both halves share.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.Item;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.activity.CategoryPage;
import com.ralvazo.makandeal.view.activity.ContactUsPage;
import com.ralvazo.makandeal.view.activity.CreditPage;
import com.ralvazo.makandeal.view.activity.EarnRM2Page;
import com.ralvazo.makandeal.view.activity.HomePage;
import com.ralvazo.makandeal.view.activity.SignInPage;
import com.ralvazo.makandeal.view.activity.SignUpPage;
import com.ralvazo.makandeal.view.activity.TermNConditionsPage;
import com.ralvazo.makandeal.view.activity.VoucherPage;
import com.ralvazo.makandeal.view.activity.WishlistPage;

/** Sign Out and the drawer: member and guest items open their pages; Sign Out clears the user, cart and suggestions, shows the guest items and goes home. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so the sign-up, sign-in and suggestion requests below all have
        // a server to reach.
        AppRun.startServer();
    }

    @Test
    public void signOutShowsGuestItemsAndGoesHome() {
        AuthManager.getInstance().signOut(); // a user left by an earlier test in this JVM
        // nanoTime makes the address new on each run, so sign-up never meets an account already on
        // the server.
        String email = "w6-" + System.nanoTime() + "@example.com";
        Bundle args = new Bundle();
        args.putString("EMAIL", email);
        args.putString("PASSWORD", "secret123");
        args.putString("FIRSTNAME", "Sign");
        args.putString("LASTNAME", "Out");
        // Creates the account with the same request and keys signedInHome uses; the reply is not
        // checked here, only the sign-in that follows.
        WishlistTest.request(1039, args);
        Activity home = AppRun.launch(null);
        AppRun.signIn(home, email, "secret123");
        assertTrue(AuthManager.getInstance().isSignedIn());
        ListView drawer = home.findViewById(R.id.left_drawer);
        // The adapter holds one row more than navItemsMember, so one is subtracted to compare with
        // the member list exactly.
        assertEquals(MakanDealApplication.navItemsMember.length, drawer.getAdapter().getCount() - 1);
        // Suggestions fill in asynchronously after launch; waiting for them first is what lets the
        // later isEmpty check show that sign-out cleared them.
        AppRun.waitFor(() -> !MakanDealApplication.getInstance().getSearchSuggestions().isEmpty());
        // Each type maps through opensItsPage's table, for example 104 to VoucherPage and 112 to
        // ContactUsPage; 113 is left out so the session lasts until the sign-out step.
        opensItsPage(home, 102, 103, 116, 104, 105, 106, 107, 109, 110, 111, 112);

        AppRun.tapDrawerItem(home, 113);
        assertFalse(AuthManager.getInstance().isSignedIn());
        assertEquals(null, AuthManager.getInstance().getUserInfo());
        assertTrue(MakanDealApplication.getInstance().getSearchSuggestions().isEmpty());
        assertEquals(0, MakanDealApplication.getInstance().getCartCount());
        assertEquals(MakanDealApplication.navItemsGuest.length, drawer.getAdapter().getCount() - 1);
        // Row 1 is read as an Item; after sign-out its type is 100, which the table maps to
        // SignInPage.
        assertEquals(100, ((Item) drawer.getAdapter().getItem(1)).getType());
        assertEquals("You have successfully sign out.", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity pops the queue and opensItsPage already popped every earlier tap,
        // so this is the HomePage launch made by sign-out.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        // The guest list adds 100 (SignInPage) and 101 (SignUpPage) and leaves out the member-only
        // types 104 to 107.
        opensItsPage(home, 100, 101, 102, 103, 116, 109, 110, 111, 112);
    }

    // each drawer item of these types opens its page
    private static void opensItsPage(Activity page, int... types) {
        // Built on each call from classes[type - 100]: type 100 is SignInPage, 105 WishlistPage,
        // 116 TermNConditionsPage; 108, 113, 114 and 115 map to null, so they are never passed in.
        Map<Integer, Class<?>> pages = new HashMap<>();
        Class<?>[] classes = {SignInPage.class, SignUpPage.class, HomePage.class, CategoryPage.class, VoucherPage.class, WishlistPage.class,
                CreditPage.class, EarnRM2Page.class, null, TermNConditionsPage.class, TermNConditionsPage.class, TermNConditionsPage.class,
                ContactUsPage.class, null, null, null, TermNConditionsPage.class};
        for (int type = 100; type <= 116; type++) pages.put(type, classes[type - 100]);
        for (int type : types) {
            AppRun.tapDrawerItem(page, type);
            // One pop per tap ties each assertion to the activity that very tap started.
            assertEquals(pages.get(type).getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
