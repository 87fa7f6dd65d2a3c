/*
 * Checks the drawer's information pages from a guest home page. Four items open
 * TermNConditionsPage, each with its own action-bar title and web address. The Contact Us item
 * opens ContactUsPage, whose phone and e-mail entries start a call and a mail chooser.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralvazo.makandeal.view.activity.ContactUsPage;
import com.ralvazo.makandeal.view.activity.TermNConditionsPage;

/** The drawer's FAQ, Terms, Privacy and Blog open TermNConditionsPage; Contact Us calls and e-mails. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void infoPagesShowTheirTitleAndLink() {
        Activity home = AppRun.launch(null);
        // Drawer ids are paired by index with the titles: 109 FAQ, 110 Terms & Conditions, 111
        // Privacy Policy, 116 Makandeal Blog.
        int[] items = {109, 110, 111, 116};
        String[] titles = {"FAQ", "Terms & Conditions", "Privacy Policy", "Makandeal Blog"};
        for (int i = 0; i < items.length; i++) {
            AppRun.tapDrawerItem(home, items[i]);
            TermNConditionsPage page = AppRun.follow(home);
            // Idling the main looper for 300 ms lets the page set its title and load its URL
            // before they are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(titles[i], page.getSupportActionBar().getTitle());
            String url = shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
            // The blog must load blogLink exactly; the other three need only end with their link
            // string, chosen by the same index i.
            assertTrue(url, items[i] == 116 ? url.equals(page.getString(R.string.blogLink)) : url.endsWith(page.getString(new int[] {R.string.faqLink, R.string.tncLink, R.string.privacyLink}[i])));
        }
    }

    @Test
    public void contactUsCallsAndMails() {
        Activity home = AppRun.launch(null);
        AppRun.tapDrawerItem(home, 112);
        ContactUsPage page = AppRun.follow(home);
        page.findViewById(R.id.contactUs_Phone).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call's data is decoded before the comparison, so an encoded tel: number still
        // matches the string resource.
        assertEquals("tel:" + page.getString(R.string.contactUsPhone), Uri.decode(call.getDataString()));
        page.findViewById(R.id.contactUs_Email).performClick();
        // The e-mail button starts a chooser; the mail intent is its EXTRA_INTENT, and the first
        // address must be the contact e-mail.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(page.getString(R.string.contactUsEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
