/*
 * Drives HomePage and its list rows against the shop server that AppRun starts once for the class,
 * and changes the server's catalogue and campaigns directly by reflection under the server
 * object's lock. Tests that add deals use ids 5001 upward and campaigns with campaign_view 99.
 * cleanUp removes these after every test, along with any signed-in session, so each test starts
 * from the seeded 36 deals. List counts are read through deals(), the adapter beneath the list's
 * header, and waitFor or settle let server replies reach the list before each check. The last
 * tests call the row renderers, view holders, adapters and AppUtils price rules directly, on
 * records built by deal() and record().
 */
package com.ralvazo.makandeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvazo.adapter.ItemRenderer;
import com.ralvazo.adapter.SearchResultAdapter;
import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.library.slideshow.SlideShowViewPager;
import com.ralvazo.makandeal.adapter.CategoryViewHolder;
import com.ralvazo.makandeal.adapter.DealViewHolder;
import com.ralvazo.makandeal.adapter.WishlistViewHolder;
import com.ralvazo.makandeal.adapter2.BaseViewHolder;
import com.ralvazo.makandeal.adapter2.DealAdapter;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.activity.CategoryPage;
import com.ralvazo.makandeal.view.activity.HomePage;

import shopserver.ShopServer;

/**
 * HomePage lists the server's deals page by page, with its slide show, pull to refresh, empty views and cart count;
 * then the rules of a listed deal: its price and discount, its price range code.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseDealsTest {
    /**
     * Starts the server once for the class; every test below reaches it at
     * ShopServer.DEFAULT_PORT.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @After
    public void cleanUp() throws Exception {
        // Locks the object ShopServer.start returns, as addDeals and the campaign edit do, while
        // the catalogue and campaign list change.
        synchronized (ShopServer.start(ShopServer.DEFAULT_PORT)) {
            // Drops every deal whose id starts with 5, which covers the 5001 upward that addDeals
            // makes.
            catalogue().keySet().removeIf(id -> id.startsWith("5"));
            campaigns().removeIf(campaign -> campaign.optString("campaign_view").equals("99"));
        }
        // Signing out here keeps one test's session out of the next.
        AuthManager.getInstance().signOut();
    }

    @Test
    public void listPagesOnScrollAndPullReloads() throws Exception {
        // 36 seeded deals plus 20 copies make 56, so the first page holds 50 and the second the
        // other 6.
        addDeals(20); // 56 deals: two pages of 50
        Activity home = AppRun.launch(null);
        // This list carries a header row; deals() reads the adapter beneath it, so counts cover
        // deals only.
        ListView list = home.findViewById(R.id.pullToRefreshID);
        AppRun.waitFor(() -> deals(list).getCount() == 50);
        assertTrue(((SwipeRefreshLayout) home.findViewById(R.id.swipe_container)).isEnabled());
        // the list's positions count its header row: position 1 is the first deal
        assertEquals("Nasi Lemak Royale Set", ((OrderData) list.getItemAtPosition(1)).get("NAME"));

        list.setSelection(list.getCount() - 1); // scrolled to the end: the next page comes
        // 50 + 6 = 56: the second page is appended rather than swapped in, and its last row is the
        // last copy added.
        AppRun.waitFor(() -> deals(list).getCount() == 56);
        assertEquals("Extra deal 5020", ((OrderData) deals(list).getItem(55)).get("NAME"));

        AppRun.tapDrawerItem(home, 102); // Home: the system closes this page for a new HomePage, which pages anew
        // The old page is finished and its window removed by hand before the new page is built
        // from the intent it started.
        home.finish();
        home.getWindowManager().removeViewImmediate(home.getWindow().getDecorView());
        HomePage again = AppRun.follow(home);
        ListView list2 = again.findViewById(R.id.pullToRefreshID);
        // The new page starts again from page 1 and still reaches page 2, so no paging state
        // carries over from the first page.
        AppRun.waitFor(() -> deals(list2).getCount() == 50);
        list2.setSelection(list2.getCount() - 1);
        AppRun.waitFor(() -> deals(list2).getCount() == 56);

        cleanUp(); // the server's catalogue is back to its seed; pulling down reloads it
        again.onRefresh();
        // 36 is the seed count: the pull replaced both pages with a fresh first page instead of
        // adding to them.
        AppRun.waitFor(() -> deals(list2).getCount() == 36);
    }

    @Test
    public void categoryChosenAfterAPullKeepsTheDealsOfEveryPage() throws Exception {
        addDeals(20); // copies of a Food & Beverage deal
        HomePage home = (HomePage) AppRun.launch(null);
        ListView list = home.findViewById(R.id.pullToRefreshID);
        AppRun.waitFor(() -> deals(list).getCount() == 50);
        home.onRefresh(); // page 1 comes again, so the deals the app keeps for the list hold it twice
        // Waits for the repeated page 1 reply to land before scrolling, so the page 2 request
        // comes after it.
        AppRun.settle();
        list.setSelection(list.getCount() - 1);
        AppRun.waitFor(() -> deals(list).getCount() == 56);

        home.findViewById(R.id.categoryButton).performClick();
        CategoryPage category = AppRun.follow(home);
        ((GridView) category.findViewById(R.id.gridViewId)).performItemClick(null, 0, 0); // Food & Beverage
        // Only the result is handed back; unlike AppRun.back, HomePage is not resumed here.
        shadowOf(home).receiveResult(category.getIntent(), shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());
        // The button's label changes once the category is applied, which signals that filtering
        // has run.
        AppRun.waitFor(() -> "Food & Beverage".contentEquals(((TextView) home.findViewById(R.id.categoryButton)).getText()));
        AppRun.settle();
        int extra = 0;
        // Exactly 20 means every copy is listed once: none lost from page 2 and none doubled by
        // page 1 arriving twice.
        for (int i = 0; i < deals(list).getCount(); i++) {
            if (String.valueOf(((OrderData) deals(list).getItem(i)).get("NAME")).startsWith("Extra deal")) extra++;
        }
        assertEquals(20, extra); // page 2's among them
    }

    @Test
    public void slideShowAdvancesUntilItsPageCloses() {
        HomePage home = (HomePage) AppRun.launch(null);
        SlideShowViewPager slides = home.findViewById(R.id.galleryViewPager);
        // Four slides means the campaign reply has arrived and the slide show has its data.
        AppRun.waitFor(() -> slides.getDataSize() == 4);
        int shown = slides.getCurrentItem();
        // Five seconds of main looper time must move the slide show on at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(slides.getCurrentItem() != shown);

        home.finish();
        // With the page finished and its window gone, fifteen more seconds must leave the slide
        // where it was, so no advance keeps running after the page closes.
        home.getWindowManager().removeViewImmediate(home.getWindow().getDecorView());
        shown = slides.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(shown, slides.getCurrentItem());
    }

    @Test
    public void slideShowShowsCampaignsAndOpensOne() {
        HomePage home = (HomePage) AppRun.launch(null);
        ListView list = home.findViewById(R.id.pullToRefreshID);
        // Waits for both the deal list and the four campaign items, so the slide index found below
        // points at loaded data.
        AppRun.waitFor(() -> deals(list).getCount() == 36 && MakanDealApplication.getInstance().getItems().size() == 4);
        // The search below runs off the end with an IndexOutOfBoundsException if no campaign has
        // that name.
        int slide = 0;
        while (!"Pamper Yourself".equals(MakanDealApplication.getInstance().getItems().get(slide).get("CAMPAIGN_NAME"))) slide++;

        home.onItemClick((View) null, slide); // what a tap on that slide calls
        // 6 is the campaign's own deal count, and it replaces the 36 on the list.
        AppRun.waitFor(() -> deals(list).getCount() == 6);
        assertEquals("Pamper Yourself", ((TextView) home.findViewById(R.id.categoryButton)).getText().toString());
        assertEquals("60-min Balinese Massage", ((OrderData) deals(list).getItem(0)).get("NAME"));
    }

    @Test
    public void campaignOfOverFiftyDealsPagesAgainAfterAPull() throws Exception {
        // 53 copies are more than one page of 50, so the campaign needs a second page.
        addDeals(53);
        JSONArray ids = new JSONArray();
        // The ids match those addDeals gives, 5001 to 5053.
        for (int i = 1; i <= 53; i++) ids.put(String.valueOf(5000 + i));
        synchronized (ShopServer.start(ShopServer.DEFAULT_PORT)) {
            // campaign_view 99 is the key cleanUp removes by, so this campaign does not outlive
            // the test.
            campaigns().add(new JSONObject().put("campaign_view", "99").put("campaign_name", "Big Week").put("type", "promo")
                    .put("has_logic", "1").put("deal_ids", ids));
        }
        HomePage home = (HomePage) AppRun.launch(null);
        ListView list = home.findViewById(R.id.pullToRefreshID);
        // Five items: the four seeded campaigns plus this one.
        AppRun.waitFor(() -> deals(list).getCount() == 50 && MakanDealApplication.getInstance().getItems().size() == 5);
        int slide = 0;
        while (!"Big Week".equals(MakanDealApplication.getInstance().getItems().get(slide).get("CAMPAIGN_NAME"))) slide++;

        home.onItemClick((View) null, slide);
        AppRun.waitFor(() -> deals(list).getCount() == 50 && "Big Week".contentEquals(((TextView) home.findViewById(R.id.categoryButton)).getText()));
        list.setSelection(list.getCount() - 1);
        // 50 + 3 = 53 once the second page arrives.
        AppRun.waitFor(() -> deals(list).getCount() == 53);

        home.onRefresh(); // the campaign reloads its first page, and scrolling to the end loads page 2 again
        // Back to 50, not 53 or 103: the pull resets the campaign to its first page.
        AppRun.waitFor(() -> deals(list).getCount() == 50);
        list.setSelection(list.getCount() - 1);
        AppRun.waitFor(() -> deals(list).getCount() == 53);
        // Index 52 is the last row, and it holds the last id added.
        assertEquals("Extra deal 5053", ((OrderData) deals(list).getItem(52)).get("NAME"));
    }

    @Test
    public void emptyListShowsNoContentView() {
        // Selects region 8 on the application's shared region list before launch, so the first
        // deal request carries that filter.
        for (OrderData region : MakanDealApplication.getInstance().getRegions()) {
            if (region.getFilterId() == 8) region.toggleSelected(); // Kedah: no merchant has a branch there
        }
        Activity home = AppRun.launch(null);
        TextView message = home.findViewById(R.id.noContentMsg);
        AppRun.waitFor(() -> message.getVisibility() == View.VISIBLE);
        // An empty reply shows the no-content text, not the no-connection one.
        assertEquals(home.getString(R.string.noContentMsg), message.getText().toString());
    }

    @Test
    public void noConnectionViewShowsAndPullTriesAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so it can be put back after the offline launch.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what the app reads as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomePage home = (HomePage) AppRun.launch(null);
        TextView message = home.findViewById(R.id.noContentMsg);
        AppRun.waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.noConnectionMsg), message.getText().toString());
        // Pull to refresh stays enabled while offline, so the user can try again.
        assertTrue(((SwipeRefreshLayout) home.findViewById(R.id.swipe_container)).isEnabled());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.onRefresh();
        ListView list = home.findViewById(R.id.pullToRefreshID);
        // Both the 36 deals and the hidden message must show before the retry counts as done.
        AppRun.waitFor(() -> deals(list).getCount() == 36 && message.getVisibility() == View.GONE);
    }

    @Test
    public void cartCountOfTheStoredSessionShowsInTheBar() throws Exception {
        // A fresh address on each run keeps the sign-up from meeting an existing customer.
        String email = "browse" + System.nanoTime() + "@example.com";
        // The password goes as Base64 of its UTF-8 bytes, while the login below sends it plain as
        // hash.
        post("customers", new JSONObject().put("email", email).put("firstname", "Bea").put("lastname", "Browser")
                .put("encrypted_password", Base64.encodeToString("secret123".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)), null);
        JSONObject session = post("customerlogin", new JSONObject().put("email", email).put("hash", "secret123"), null);
        // Three of deal 1001 go into this customer's cart on the server before the app starts.
        post("cart", new JSONObject().put("entity_id", "1001").put("redeem_location", "101").put("qty", "3"), session.getString("token"));
        // Storing the token and secret makes the app start signed in as this customer.
        MakanDealApplication.getInstance().saveCredentials(session.getString("token"), session.getString("secret"));

        Activity home = AppRun.launch(null);
        // The badge view may not exist until the bar is built, so the test also waits for it to
        // appear.
        AppRun.waitFor(() -> home.findViewById(R.id.cartItemNum) != null && home.findViewById(R.id.cartItemNum).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) home.findViewById(R.id.cartItemNum)).getText().toString());
    }

    @Test
    public void rowShowsSpecialPriceAndDiscountOnlyWhileTheSpecialRuns() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<OrderData> rows = new ArrayList<>();
        // This special runs from yesterday to tomorrow.
        rows.add(deal("30.00", "20.00", -1, 1));
        rows.add(deal("30.00", "20.00", -3, -1)); // the special has ended
        ItemRenderer renderer = new ItemRenderer();
        View row = renderer.getView(0, null, new FrameLayout(context), context, rows, AppInitializer.getInstance(context));
        // While the special runs, the special price is the current one and the normal price shows
        // struck through.
        assertEquals("RM 20.00", text(row, R.id.currentPrice));
        assertEquals("RM 30.00", text(row, R.id.originalPrice));
        assertTrue((((TextView) row.findViewById(R.id.originalPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("33%OFF", text(row, R.id.discount)); // 100 - 20 / 30 * 100, cut to a whole number
        // The sold count comes from FSF; here it reads with a leading slash, and on the ended deal
        // below without one.
        assertEquals("/ 5 sold", text(row, R.id.totalSold));

        // Passing the first row back as the convert view checks that a reused row drops what the
        // special set.
        View recycled = renderer.getView(1, row, new FrameLayout(context), context, rows, AppInitializer.getInstance(context));
        assertEquals("RM 30.00", text(recycled, R.id.currentPrice));
        assertEquals("5 sold", text(recycled, R.id.totalSold));
        assertEquals(View.GONE, recycled.findViewById(R.id.discountLinearLayout).getVisibility());
        // The renderer writes into the row data whether the special applies, which is false once
        // it has ended.
        assertEquals(false, rows.get(1).get("DEAL"));
    }

    @Test
    public void recycledCardsOfTheOtherListsDropTheDiscountTheyShowed() {
        Context context = RuntimeEnvironment.getApplication();
        // Both deals carry the same prices; only the dates decide which one has a running special.
        OrderData special = deal("30.00", "20.00", -1, 1), plain = deal("30.00", "20.00", -3, -1);
        OrderData wished = new OrderData(), wishedPlain = new OrderData();
        wished.put("NAME", "Deal");
        // Wish list holders read the deal from PRODUCT_DETAILS rather than from the record itself.
        wished.put("PRODUCT_DETAILS", special);
        wishedPlain.put("NAME", "Deal");
        wishedPlain.put("PRODUCT_DETAILS", plain);
        special.put("IMAGE_URL", "");
        plain.put("IMAGE_URL", "");
        // merchant store tiles, deal options, wish list rows: a row bound to a special, then to a deal without one
        int[][] cards = {{R.layout.child_category, R.id.discount, R.id.originalPrice},
                {R.layout.child_select_deal, R.id.dealDiscount, R.id.dealOriginalPrice},
                {R.layout.child_wishlist_item, R.id.discount, R.id.originalPrice}};
        // Each holder is bound twice to one inflated view, as a recycled row would be.
        for (int[] card : cards) {
            View row = LayoutInflater.from(context).inflate(card[0], new FrameLayout(context), false);
            BaseViewHolder holder = card[0] == R.layout.child_category ? new CategoryViewHolder(row)
                    : card[0] == R.layout.child_select_deal ? new DealViewHolder(row) : new WishlistViewHolder(row);
            boolean wish = card[0] == R.layout.child_wishlist_item;
            holder.bind(0, wish ? wished : special, AppInitializer.getInstance(context), false);
            assertEquals(View.VISIBLE, row.findViewById(card[1]).getVisibility());
            holder.bind(1, wish ? wishedPlain : plain, AppInitializer.getInstance(context), false);
            // After the plain bind, both the discount and the original price must be hidden again.
            assertEquals(View.GONE, row.findViewById(card[1]).getVisibility());
            assertEquals(View.GONE, row.findViewById(card[2]).getVisibility());
        }
    }

    @Test
    public void listsSkipOnlyTheRecordsTheyAlreadyHold() {
        Context context = RuntimeEnvironment.getApplication();
        OrderData banner = new OrderData();
        banner.put("CAMPAIGN_NAME", "Pamper Yourself"); // a cross-promotion row: no ENTITY_ID
        SearchResultAdapter rows = new SearchResultAdapter(context, null);
        rows.addRecord(banner);
        rows.addRecord(record("1001"));
        // A record without ENTITY_ID is not taken as a duplicate, so the banner and the deal are
        // both kept.
        assertEquals(2, rows.getCount());

        DealAdapter options = new DealAdapter(context);
        // The adapter starts from an empty list, which addUniqueItems then extends.
        options.setItems(new ArrayList());
        options.addUniqueItems(new ArrayList<>(List.of(record("1"), record("2"))), null);
        options.addUniqueItems(new ArrayList<>(List.of(record("2"), record("3"))), null);
        // The second batch's record 2 is skipped as already held, leaving 1, 2 and 3.
        assertEquals(3, options.getItemCount());
    }

    /**
     * Builds a record that carries only an ENTITY_ID.
     */
    private static OrderData record(String id) {
        OrderData record = new OrderData();
        record.put("ENTITY_ID", id);
        return record;
    }

    @Test
    public void priceCodeFollowsThePriceShownAndMarksItsRange() {
        // Codes start at 110001 for prices under 10; 10.00 already moves to 110002.
        assertEquals(110001, AppUtils.getPriceCode(1, 9.99));
        assertEquals(110002, AppUtils.getPriceCode(1, 10.00));
        assertEquals(110006, AppUtils.getPriceCode(1, 59.99));
        // 60.00 opens the range after 110006, the range of 59.99.
        assertEquals(110007, AppUtils.getPriceCode(1, 60.00));
        // A negative price has no range and yields -1.
        assertEquals(-1, AppUtils.getPriceCode(1, -0.01));

        OrderData onSpecial = deal("65.00", "15.00", -1, 1), ended = deal("65.00", "15.00", -3, -1);
        AppUtils.applyPrice(onSpecial);
        // applyPrice uses 15.00 while the special runs and 65.00 once it has ended, which gives
        // the two codes below.
        AppUtils.applyPrice(ended);
        assertEquals(110002, onSpecial.getFilterId());
        assertEquals(110007, ended.getFilterId());
        // The shared price filters then show only the ranges those two deals fell into.
        for (OrderData range : MakanDealApplication.getInstance().getPriceFilters()) {
            int code = range.getFilterId();
            assertEquals(code == 110002 || code == 110007, range.getOrDefault("ISSHOWING", false));
        }
    }

    /**
     * Builds a deal whose special runs from fromDays to toDays relative to now, with FSF as its
     * sold count.
     */
    private static OrderData deal(String price, String specialPrice, int fromDays, int toDays) {
        OrderData deal = new OrderData();
        deal.put("NAME", "Deal");
        deal.put("PRICE", price);
        deal.put("SPECIAL_PRICE", specialPrice);
        deal.put("SPECIAL_FROM_DATE", day(fromDays));
        deal.put("SPECIAL_TO_DATE", day(toDays));
        deal.put("FSF", "5");
        return deal;
    }

    /**
     * Now shifted by the given days, in the same text format the deal's date fields take.
     */
    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day.getTime());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Unwraps the header adapter so counts and indexes start at the first deal.
     */
    static Adapter deals(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Reads the server's private deals map by reflection; changes to it change what the server
     * lists.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> catalogue() throws Exception {
        Field deals = ShopServer.class.getDeclaredField("deals");
        deals.setAccessible(true);
        return (Map<String, JSONObject>) deals.get(ShopServer.start(ShopServer.DEFAULT_PORT));
    }

    /**
     * Reads the server's private campaign list the same way; entries added here become slides
     * after the next launch.
     */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> campaigns() throws Exception {
        Field campaigns = ShopServer.class.getDeclaredField("campaigns");
        campaigns.setAccessible(true);
        return (List<JSONObject>) campaigns.get(ShopServer.start(ShopServer.DEFAULT_PORT));
    }

    /** Adds copies of a seed deal to the server's catalogue, as 5001, 5002, ... (cleanUp removes them). */
    private static void addDeals(int count) throws Exception {
        // Held on the server object, the same lock cleanUp takes.
        synchronized (ShopServer.start(ShopServer.DEFAULT_PORT)) {
            for (int i = 1; i <= count; i++) {
                String id = String.valueOf(5000 + i);
                // Each copy is parsed afresh from deal 1008's JSON text, so edits to it leave the
                // seed untouched; only entity_id and name differ.
                catalogue().put(id, new JSONObject(catalogue().get("1008").toString()).put("entity_id", id).put("name", "Extra deal " + id));
            }
        }
    }

    private static JSONObject post(String path, JSONObject body, String token) throws Exception {
        // Posts straight to the REST path on the local port, outside the app.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + ShopServer.DEFAULT_PORT + "/api/rest/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The token goes in an OAuth header only when one is given, as for the cart post.
        if (token != null) connection.setRequestProperty("Authorization", "OAuth oauth_token=\"" + token + "\"");
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the body throws on an error status, which fails the test; the reply must be a
        // JSON object.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
