/*
 * Checks what the app does as it starts, against the local server. The application builds its
 * price, region and filter-type lists, one entry per resource array element, and fetches search
 * suggestions. A stored PASSCODE preference sends the launch to PasscodePage. A VIEW link to a
 * deal resolves to SplashPage and ends on DealPage with that deal loaded.
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.activity.DealPage;
import com.ralvazo.makandeal.view.activity.PasscodePage;
import com.ralvazo.makandeal.view.activity.SplashPage;

/** The Application's start; after the splash it goes to PasscodePage when a passcode is stored, and to DealPage from a deal link (plain: Start). */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void applicationStartBuildsFiltersAndFetchesSearchTerms() {
        MakanDealApplication app = MakanDealApplication.getInstance();
        // Each list is sized by its resource: filter_price_ary, region and filterTypeID give one
        // entry per element.
        assertEquals(app.getResources().getStringArray(R.array.filter_price_ary).length, app.getPriceFilters().size());
        assertEquals(app.getResources().getStringArray(R.array.region).length, app.getRegions().size());
        assertEquals(app.getResources().getIntArray(R.array.filterTypeID).length, app.getFilterOptions().length);
        // The term arrives with the server's reply, so waitFor polls until it shows up in the
        // suggestions.
        AppRun.waitFor(() -> app.getSearchSuggestions().contains("nasi lemak")); // a server term with results
    }

    @Test
    public void storedPasscodeRoutesToPasscodePage() {
        // commit writes synchronously, so the passcode is stored before the launch reads the
        // preferences.
        MakanDealApplication.getInstance().getPreferences().edit().putString("PASSCODE", "1234").commit();
        Activity next = AppRun.launch(null);
        assertTrue(next instanceof PasscodePage);
        // A missing extra would read as the default 0, so 1 shows PasscodePage was started with
        // PASS_OPTION set.
        assertEquals(1, next.getIntent().getIntExtra("PASS_OPTION", 0));
    }

    @Test
    public void dealLinkOpensThatDeal() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:18765/deal/1004.html"));
        // the manifest's VIEW filter hands the link to the launcher activity
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // Resolving without launching checks the manifest routing on its own, before the full
        // launch below.
        assertEquals(SplashPage.class.getName(), target.activityInfo.name);

        // The launch is handed the link and must end on a DealPage for the cast to hold, so deal
        // 1004 from the path was carried past the splash.
        DealPage deal = (DealPage) AppRun.launch(link);
        // The deal's data comes from the server after the page is made, hence the wait before
        // reading NAME.
        AppRun.waitFor(() -> deal.getDealData() != null);
        assertEquals("Satay Platter (20 sticks)", deal.getDealData().get("NAME"));
    }
}
