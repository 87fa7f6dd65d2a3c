/*
 * Exercises registration from the home page's drawer against the local test server. Each case
 * fills the five sign-up fields, clicks the button, and checks the toast an invalid form shows,
 * the dialog carrying the server's answer, or where the page goes after success. SignInTest's
 * helpers are reused to register a taken e-mail beforehand, to confirm through the REST API that
 * the new customer logs in with the given password, and to answer the Facebook login. Signing out
 * around every test keeps the shared sign-in state from leaking between tests.
 */
package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.login.LoginManager;
import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AuthManager;

/** Sign up from the app's start, by e-mail and by Facebook. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Before
    @After
    public void signOut() {
        AuthManager.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

    /**
     * Same flow as sign-in but through drawer item 101; the returned page must be a SignUpPage.
     */
    private static SignUpPage openSignUp() {
        Activity home = AppRun.launch(null);
        AppRun.tapDrawerItem(home, 101);
        return AppRun.follow(home);
    }

    private static void submit(SignUpPage page, String first, String last, String email, String password, String again) {
        ((EditText) page.findViewById(R.id.firstNameEditText)).setText(first);
        ((EditText) page.findViewById(R.id.lastNameEditText)).setText(last);
        ((EditText) page.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) page.findViewById(R.id.passwordEditText)).setText(password);
        ((EditText) page.findViewById(R.id.confirmPassowrdEditText)).setText(again);
        page.findViewById(R.id.signUpBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the result dialog and returns its message. */
    private static AlertDialog resultDialog() {
        // Polls because the server's reply opens the dialog later; a dialog still showing from
        // earlier in the same test would satisfy the wait at once.
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void signUpRegistersCustomer() throws Exception {
        SignUpPage page = openSignUp();
        String email = "new" + System.nanoTime() + "@example.com";
        submit(page, "Siti", "Aziz", email, "secret99", "secret99");
        AlertDialog dialog = resultDialog();
        assertEquals("Please check your email inbox.", shadowOf(dialog).getMessage().toString());
        // Dismissing the success dialog finishes the page and starts HomePage.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(HomePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // the stored customer signs in with the password given
        assertEquals(email, SignInTest.call("POST", "customerlogin", new JSONObject().put("email", email).put("hash", "secret99"), null).getString("email"));
    }

    @Test
    public void signUpRefusals() throws Exception {
        SignUpPage page = openSignUp();
        submit(page, "Siti", "", "siti@example.com", "secret99", "secret99");
        assertEquals("All fields are compulsory.", ShadowToast.getTextOfLatestToast());
        // The checks run in a fixed order: empty field, length under six, mismatch, then e-mail
        // format. Later cases also carry the wrong e-mail, so each toast shows which check comes
        // first; for example abc12 fails on length before its mismatch or the address is looked
        // at.
        submit(page, "Siti", "Aziz", "not-an-email", "abc12", "abc13");
        assertEquals("Passwords must be at least six (6) characters long.", ShadowToast.getTextOfLatestToast());
        submit(page, "Siti", "Aziz", "not-an-email", "secret99", "secret98");
        assertEquals("These passwords don't match.", ShadowToast.getTextOfLatestToast());
        submit(page, "Siti", "Aziz", "not-an-email", "secret99", "secret99");
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        // No dialog yet, so none of these local refusals reached the server.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // an e-mail already taken: the server's message in the dialog, and the form stays
        submit(page, "Siti", "Aziz", SignInTest.newCustomer("secret99"), "secret99", "secret99");
        AlertDialog dialog = resultDialog();
        // A taken address brings the server's own message into the dialog; closing it leaves the
        // page open so the form can be corrected.
        assertEquals("Customer email already exists", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && !page.isFinishing());
    }

    @Test
    public void facebookSignUp() throws Exception {
        SignUpPage page = openSignUp();
        SignInTest.answerFacebookLogin(page, "fb-" + System.nanoTime());
        // Facebook sign-up ends the same way as sign-in: the page finishes once the session is
        // set.
        AppRun.waitFor(page::isFinishing);
        assertTrue(AuthManager.getInstance().isSignedIn());
        assertTrue(AuthManager.getInstance().getUserInfo().get("EMAIL").toString().endsWith("@facebook.example"));
    }
}
