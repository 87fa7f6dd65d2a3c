/*
 * Drives the home page's search bar against the local test server. It waits for suggestions to
 * load and checks which terms a partial query shows and in what order. It then checks that tapping
 * a suggestion or submitting non-blank text starts SearchResultPage with the term as the query,
 * and that the results list fills. The nested shadow gives the SearchView a SearchableInfo built
 * from the manifest, so it gets a suggestions adapter. AppRun starts the server once per class and
 * launches, follows and waits on activities. All tests share the application's suggestion list, so
 * the last test counts against whatever the start loaded.
 */
package com.ralvazo.makandeal.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.ralvazo.makandeal.AppRun;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;

/** The bar's SearchView suggests the server's search terms and submits to SearchResultPage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchTest.PlatformSearchables.class)
public class SearchTest {
    /** The host has no search service: this finds the searchable activity from the manifest as the platform does. */
    @Implements(SearchManager.class)
    public static class PlatformSearchables {
        /**
         * Reads the app's android.app.default_searchable meta-data and resolves that activity. It
         * then builds SearchableInfo from the activity's meta-data by calling the non-public
         * static getActivityMetaData through reflection. If the key is missing, name is null and
         * startsWith throws NullPointerException.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName activity) throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            PackageManager pm = context.getPackageManager();
            Bundle meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String name = meta.getString("android.app.default_searchable");
            // A name beginning with a dot is relative to the package, so for package p the value
            // .X becomes p.X; any other value is used as a full class name.
            ActivityInfo searchable = pm.getActivityInfo(new ComponentName(context.getPackageName(),
                    name.startsWith(".") ? context.getPackageName() + name : name), PackageManager.GET_META_DATA);
            return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                    ClassParameter.from(Context.class, context), ClassParameter.from(ActivityInfo.class, searchable), ClassParameter.from(int.class, 0));
        }
    }

    /**
     * Runs once before any test in the class; every test below needs the server already listening.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @Test
    public void suggestsTermsAndSubmitsToSearchResultPage() {
        HomePage home = (HomePage) AppRun.launch(null);
        // searchView is assigned after launch and the suggestions arrive asynchronously from the
        // server, so both are polled before any text is typed.
        AppRun.waitFor(() -> home.searchView != null && !MakanDealApplication.getInstance().getSearchSuggestions().isEmpty());

        home.searchView.setQuery("ma", false);
        // The query ma matches two terms, and column 1 of the cursor holds the shown text. Nasi
        // lemak matches through lemak, so matching is by containment, not prefix, and the order
        // asserted is the order the adapter yields.
        AppRun.waitFor(() -> home.searchView.getSuggestionsAdapter().getCount() == 2);
        Cursor shown = home.searchView.getSuggestionsAdapter().getCursor();
        shown.moveToFirst();
        assertEquals("nasi lemak", shown.getString(1));
        shown.moveToNext();
        assertEquals("massage", shown.getString(1));

        // a tapped suggestion searches its term
        AutoCompleteTextView bar = home.searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Calling the listener directly with position 1 picks the second row, massage; the view
        // arguments are null, which works only while the listener ignores them.
        bar.getOnItemClickListener().onItemClick(null, null, 1, 1);
        Intent tapped = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultPage.class.getName(), tapped.getComponent().getClassName());
        assertEquals("massage", tapped.getStringExtra(SearchManager.QUERY));

        // A query of only spaces must start no activity, so blank input is rejected before a
        // search is launched.
        home.searchView.setQuery("  ", true);
        assertNull(shadowOf(home).getNextStartedActivity());

        home.searchView.setQuery("satay", true);
        // follow yields the page the home page just started; its action bar title must equal the
        // submitted query.
        SearchResultPage results = AppRun.follow(home);
        assertEquals("satay", results.getSupportActionBar().getTitle());
        ListView list = results.findViewById(R.id.pullToRefreshID);
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0);
        // Rows are OrderData maps. NAME is checked with contains, so any first result whose name
        // includes Satay passes.
        assertTrue(String.valueOf(((OrderData) list.getAdapter().getItem(0)).get("NAME")).contains("Satay"));
    }

    @Test
    public void textIsSearchedAsTypedAndAPullEndsWithItsReply() {
        HomePage home = (HomePage) AppRun.launch(null);
        AppRun.waitFor(() -> home.searchView != null);
        // The ampersand and spaces are submitted as typed, and exactly one result, Body Scrub &
        // Bath, must come back for them.
        home.searchView.setQuery("body & bath", true);
        SearchResultPage results = AppRun.follow(home);
        ListView list = results.findViewById(R.id.pullToRefreshID);
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0);
        // settle lets any further replies land before the exact count of 1 is asserted, so a late
        // second batch of rows would fail it.
        AppRun.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Body Scrub & Bath", ((OrderData) list.getAdapter().getItem(0)).get("NAME"));

        SwipeRefreshLayout pull = results.findViewById(R.id.swipe_container);
        // Turning the spinner on mimics a real pull, and the wait below passes only once the
        // page's reply handling switches it off again.
        pull.setRefreshing(true);
        results.onRefresh(); // what the pull calls
        AppRun.waitFor(() -> !pull.isRefreshing());

        // a page started without a search has nothing to search
        Robolectric.buildActivity(SearchResultPage.class).setup();
    }

    @Test
    public void suggestionsKeepTermsWithResultsAndContainTheTypedText() {
        MakanDealApplication app = MakanDealApplication.getInstance();
        AppRun.waitFor(() -> !app.getSearchSuggestions().isEmpty()); // the start's own [1032] reply
        // This count is the baseline: the reply below adds one term, so the empty query at the end
        // expects loaded + 1.
        int loaded = app.getSearchSuggestions().size();
        ArrayList<OrderData> terms = new ArrayList<>();
        // Each row is a term and its result count: durian with 0 must be dropped, and Teh Tarik
        // with 3 must be kept.
        String[][] rows = {{"durian", "0"}, {"Teh Tarik", "3"}};
        for (String[] row : rows) {
            OrderData term = new OrderData();
            term.put("QUERY_TEXT", row[0]);
            term.put("NUM_RESULTS", row[1]);
            terms.add(term);
        }
        OrderData reply = new OrderData();
        reply.put("JSONARRAY", terms);
        // The reply goes through the same success callback and code 1032 as the start's reply, so
        // it adds to the same shared list.
        app.onSuccess(reply, 1032, null);
        assertFalse(app.getSearchSuggestions().contains("durian"));

        // The typed text is trimmed and matched without regard to case, so " TEH " finds Teh Tarik
        // as its only row.
        Cursor typed = app.getSuggestionAdapter().runQueryOnBackgroundThread(" TEH ");
        assertEquals(1, typed.getCount());
        typed.moveToFirst();
        assertEquals("Teh Tarik", typed.getString(typed.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
        // An empty query matches every kept term: the loaded ones plus Teh Tarik, with durian left
        // out.
        assertEquals(loaded + 1, app.getSuggestionAdapter().runQueryOnBackgroundThread("").getCount());
    }
}
