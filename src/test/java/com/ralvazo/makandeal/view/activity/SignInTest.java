/*
 * Exercises signing in against the local test server. It creates a customer and a cart line
 * straight through the server's REST API, then drives the drawer, the sign-in page and the
 * password-reset dialog, checking toasts, dialogs and drawer state. Facebook login is completed
 * without a network by answering the SDK's login activity with a token built here, using
 * reflection on the SDK's non-public result class. Signing out before and after each test keeps
 * the shared AuthManager and LoginManager from carrying a session between tests. call, newCustomer
 * and answerFacebookLogin are package-visible so SignUpTest reuses them.
 */
package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginManager;
import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.Item;
import com.ralvazo.makandeal.view.MakanDealApplication;

import shopserver.ShopServer;

/** Sign in from the app's start, by e-mail and by Facebook, and the password reset. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Running both before and after each test clears a session left behind by a failing test as
     * well as by a passing one.
     */
    @Before
    @After
    public void signOut() {
        AuthManager.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

    /** A request straight to the stand-in server, to make a test's own data. */
    static JSONObject call(String method, String path, JSONObject body, String token) throws Exception {
        // Sends to loopback on the server's default port under /api/rest/, adds the OAuth-style
        // header only when a token is given, and requires a JSON object back. For an error status
        // getInputStream throws IOException, so a refused request fails the calling test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ShopServer.DEFAULT_PORT + "/api/rest/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "OAuth oauth_token=\"" + token + "\"");
        if (body != null) {
            // Output must be enabled before getOutputStream is called; the body is written as
            // UTF-8 JSON text.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers a customer with a unique e-mail and returns the e-mail. */
    static String newCustomer(String password) throws Exception {
        // nanoTime makes each address differ between calls in a run, so tests never register an
        // address an earlier test already took on the shared server.
        String email = "c" + System.nanoTime() + "@example.com";
        // The password goes up Base64-encoded as encrypted_password, while the login in
        // signInShowsMemberDrawerAndCartCount sends the same password plain as hash.
        call("POST", "customers", new JSONObject().put("email", email).put("firstname", "Ana").put("lastname", "Lim")
                .put("encrypted_password", Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8))), null);
        return email;
    }

    /**
     * Launches the home page, taps drawer item 100 and returns the page that tap started; if that
     * page is not a SignInPage the assignment throws ClassCastException.
     */
    private static SignInPage openSignIn() {
        Activity home = AppRun.launch(null);
        AppRun.tapDrawerItem(home, 100);
        return AppRun.follow(home);
    }

    private static void submit(SignInPage page, String email, String password) {
        ((EditText) page.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) page.findViewById(R.id.passwordEditText)).setText(password);
        page.findViewById(R.id.signInBtn).performClick();
        // Idling the main looper runs the work the click posted, so local toasts and the loading
        // flag are settled when the caller asserts. Server replies can come later and are polled
        // separately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInShowsMemberDrawerAndCartCount() throws Exception {
        String email = newCustomer("secret99");
        // A token from the API lets the test put a cart line of quantity 2 on the server before
        // the app signs in, so the app's cart count has to come from the server.
        String token = call("POST", "customerlogin", new JSONObject().put("email", email).put("hash", "secret99"), null).getString("token");
        call("POST", "cart", new JSONObject().put("entity_id", "2001").put("qty", "2").put("redeem_location", "101"), token);

        NavDrawerActivity home = (NavDrawerActivity) AppRun.launch(null);
        AppRun.signIn(home, email, "secret99");
        // The count reaches 2 only after the app fetches the cart that follows sign-in.
        AppRun.waitFor(() -> MakanDealApplication.getInstance().getCartCount() == 2);
        assertEquals(email, ((TextView) home.findViewById(R.id.drawerUserEmail)).getText().toString());
        // After sign-in the drawer's fifth entry must have type 104, and the header shows the
        // signed-in e-mail.
        assertEquals(104, ((Item) home.drawerAdapter.getItem(4)).getType());
        assertEquals("2", ((TextView) home.findViewById(R.id.cartItemNum)).getText().toString());
    }

    @Test
    public void signInRefusals() throws Exception {
        SignInPage page = openSignIn();
        // refused before anything is sent
        submit(page, "ana.example.com", "secret99");
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        // loading stays false, so these checks stop the request before anything is sent.
        assertFalse(page.loading);
        submit(page, "ana@example.com", "");
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast());
        assertFalse(page.loading);
        // the server's answer to a wrong password
        submit(page, newCustomer("secret99"), "wrong-one");
        // The wrong-password toast comes from the server's reply, so it is polled. Afterwards
        // loading must be reset and the page must stay open.
        AppRun.waitFor(() -> "Invalid login or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.loading);
        assertFalse(page.isFinishing());
    }

    @Test
    public void resetPasswordDialog() throws Exception {
        SignInPage page = openSignIn();
        page.findViewById(R.id.forgetPasswordTextView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.resetPasswordEditText);
        email.setText("ana.example.com");
        // An invalid address shows a toast and the dialog stays open, so the positive button must
        // not dismiss the dialog on its own.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        email.setText(newCustomer("secret99"));
        // A registered address closes the dialog, and a second dialog with resetPasswordMsg
        // becomes the latest one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        AlertDialog thanks = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(page.getString(R.string.resetPasswordMsg), shadowOf(thanks).getMessage().toString());
    }

    /** Taps the page's Facebook login button and answers the SDK's login activity with the given token. */
    static void answerFacebookLogin(Activity page, String facebookToken) throws Exception {
        // The click makes the SDK start its login activity. That intent's request extra is passed
        // back in the result so it matches the pending login.
        page.findViewById(R.id.fbLoginButton).performClick();
        // Facebook's login activity would answer with a token; without a network it is answered here.
        Intent login = shadowOf(page).getNextStartedActivity();
        Object request = login.getExtras().getParcelable("request");
        // The token carries the app's Facebook id, a fixed user id, the email permission and an
        // expiry one hour (3600000 ms) ahead, so it is current when the SDK reads it.
        AccessToken token = new AccessToken(facebookToken, page.getString(R.string.facebook_app_id), "42",
                Arrays.asList("email"), null, AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000), new Date());
        // LoginClient.Result and its createTokenResult factory are not public, so they are looked
        // up by name and opened with setAccessible; a lookup failure throws out of this helper.
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        Method create = result.getDeclaredMethod("createTokenResult", Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        create.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (android.os.Parcelable) create.invoke(null, request, token));
        // receiveResult hands the result to the page as onActivityResult would, under the extra
        // key the SDK's login fragment reads.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, data);
    }

    @Test
    public void facebookSignIn() throws Exception {
        SignInPage page = openSignIn();
        answerFacebookLogin(page, "fb-" + System.nanoTime());
        AppRun.waitFor(page::isFinishing);
        assertTrue(AuthManager.getInstance().isSignedIn());
        // Only the ending of the e-mail is checked, because the full address is not fixed by the
        // test.
        assertTrue(AuthManager.getInstance().getUserInfo().get("EMAIL").toString().endsWith("@facebook.example"));
    }
}
