/*
 * Exercises PasscodePage three ways. A signed-in user sets the passcode from the drawer and is
 * asked for it at the next start. Opened directly, the page needs the new passcode entered twice.
 * Inflated on a dense screen, its key labels are checked. press turns a digit string into clicks
 * on the number keys, and stored reads the PASSCODE preference, which stays null until two
 * matching entries. Signing out before and after each test keeps one test's session from reaching
 * the next.
 */
package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.MenuViewHolder;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.view.MakanDealApplication;

/** The passcode is set from the drawer, asked for at the next start and turned off again. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    /**
     * Indexed by digit value, so DIGITS[3] is the 3 key.
     */
    private static final int[] DIGITS = {R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
            R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9};

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Before
    @After
    public void signOut() {
        AuthManager.getInstance().signOut();
    }

    private static void press(Activity page, String digits) {
        // digit - '0' turns '7' into 7. Any non-digit character falls outside the array and
        // throws.
        for (char digit : digits.toCharArray()) page.findViewById(DIGITS[digit - '0']).performClick();
    }

    private static String stored() {
        return MakanDealApplication.getInstance().getPreferences().getString("PASSCODE", null);
    }

    @Test
    public void setAskedAtStartTurnedOff() throws Exception {
        Activity home = AppRun.launch(null);
        AppRun.signIn(home, SignInTest.newCustomer("secret99"), "secret99");
        // With no passcode set, this drawer item opens PasscodePage.
        AppRun.tapDrawerItem(home, 108);
        PasscodePage set = AppRun.follow(home);
        // The first four digits set the passcode and the second four confirm it.
        press(set, "1234");
        press(set, "1234");
        assertEquals("Successful set passcode.", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());

        // the next start asks for it
        Activity lock = AppRun.launch(null);
        // With a passcode stored, the start shows PasscodePage instead of HomePage.
        assertTrue(lock instanceof PasscodePage);
        press(lock, "9999");
        assertEquals("Incorrect passcode", ((TextView) lock.findViewById(R.id.incorrectPass)).getText().toString());
        // A wrong code keeps the lock open for another try.
        assertFalse(lock.isFinishing());
        press(lock, "1234");
        assertTrue(lock.isFinishing());
        HomePage unlocked = AppRun.follow(lock);
        AppRun.waitFor(() -> AuthManager.getInstance().getUserInfo() != null);
        // The drawer shows its member items only once the user's info has loaded.
        AppRun.waitFor(() -> unlocked.drawerAdapter.getCount() == MakanDealApplication.navItemsMember.length);

        // the drawer's switch turns it off
        SwitchCompat passcodeSwitch = ((MenuViewHolder) AppRun.tapDrawerItem(unlocked, 108).getTag()).switchView;
        // The tap removes the stored passcode at once.
        assertNull(stored());
        assertFalse(passcodeSwitch.isChecked());
        // Running the main looper's pending tasks first lets the toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Passcode has been disabled.", ShadowToast.getTextOfLatestToast());
        // With nothing stored, the next start goes straight to HomePage.
        assertTrue(AppRun.launch(null) instanceof HomePage);
    }

    @Test
    public void secondEntryMustMatch() {
        // Opened directly with PASS_OPTION 2, the page asks for a new passcode and then for its
        // repeat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasscodePage.class).putExtra("PASS_OPTION", 2);
        PasscodePage page = Robolectric.buildActivity(PasscodePage.class, intent).setup().get();
        press(page, "1234");
        assertEquals("Re-Enter Passcode", ((TextView) page.findViewById(R.id.passcodeTitle)).getText().toString());
        // 1243 differs from 1234 in its last two digits, so the entries do not match and nothing
        // is saved.
        press(page, "1243");
        assertEquals("Passcode does not match", ((TextView) page.findViewById(R.id.incorrectPass)).getText().toString());
        assertNull(stored());
        // delete clears the entry; the first entry is kept for the retry
        press(page, "12");
        page.findViewById(R.id.deleteBtn).performClick();
        // Had "12" stayed, the next two presses would complete 1212 and fail. Storing 1234 shows
        // that delete cleared both digits.
        press(page, "1234");
        assertEquals("1234", stored());
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void keyLabelsAreScaledOnceOnADenseScreen() {
        // xhdpi has density 2.0, so 16sp becomes 32px at the normal font scale. Scaling a second
        // time would give 64.
        android.view.ViewGroup key = (android.view.ViewGroup) android.view.LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_passcode_page, null).findViewById(R.id.number1);
        // 16sp at twice the base density
        assertEquals(32f, ((TextView) key.getChildAt(0)).getTextSize(), 0.01f);
    }
}
