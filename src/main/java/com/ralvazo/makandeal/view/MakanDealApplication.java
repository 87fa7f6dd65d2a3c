/*
 * Holds process-wide state for the app. onCreate runs initApp, which stores the static instance,
 * opens preferences, starts the auth, analytics and utility singletons, builds the filter options
 * and requests search suggestions; onCreate then loads the region and price filter lists from
 * resources. The class is also the ApiCallback for the requests it dispatches: onSuccess fills
 * search suggestions from request 1032 and recomputes the cart count from requests 1020 and 1042,
 * while onError shows a toast through ExceptionHandler. Cart count changes are pushed to
 * registered PositionListeners, and the in-memory deal lists are emptied together by clearAll.
 */
package com.ralvazo.makandeal.view;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;

import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.SearchSuggestionAdapter;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.ApiRequests;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.callback.PositionListener;
import com.ralvazo.makandeal.model.DetailItem;
import com.ralvazo.makandeal.model.FilterItem;
import com.ralvazo.makandeal.model.Item;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.model.SimpleItem;
import com.ralvazo.makandeal.util.AppUtils;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MakanDealApplication extends Application implements ApiCallback {
    public static int currentPage = 1;
    /**
     * Null until initApp runs in onCreate, so getInstance returns null before the Application is
     * created.
     */
    private static MakanDealApplication instance;
    /**
     * Ids are shared with navItemsMember, so the same id names the same entry in both menus;
     * SimpleItem(-1) entries sit between groups of DetailItems.
     */
    public static final Item[] navItemsGuest = new Item[]{new DetailItem(100, R.drawable.navitem_signin, "Sign In", false, 0), new DetailItem(101, R.drawable.navitem_signup, "Sign Up", false, 0), new SimpleItem(-1), new DetailItem(102, R.drawable.navitem_homepage, "Home", false, 0), new DetailItem(103, R.drawable.navitem_promotion, "Promotions", false, 0), new DetailItem(116, R.drawable.navitem_blog, "Makandeal Blog", false, 0), new SimpleItem(-1), new SimpleItem(-1), new DetailItem(114, -1, "Notification", true, 2), new SimpleItem(-1), new DetailItem(109, -1, "FAQ", false, 1), new DetailItem(110, -1, "Terms & Conditions", false, 1), new DetailItem(111, -1, "Privacy Policy", false, 1), new DetailItem(112, -1, "Contact Us", false, 1)};
    /**
     * Signed-in menu: drops ids 100 and 101, adds 104 to 108, and ends with 113 after a final
     * SimpleItem.
     */
    public static final Item[] navItemsMember = new Item[]{new DetailItem(102, R.drawable.navitem_homepage, "Home", false, 0), new DetailItem(103, R.drawable.navitem_promotion, "Promotions", false, 0), new DetailItem(116, R.drawable.navitem_blog, "Makandeal Blog", false, 0), new SimpleItem(-1), new DetailItem(104, R.drawable.navitem_voucher, "Voucher", false, 0), new DetailItem(105, R.drawable.navitem_wishlist, "Wish List", false, 0), new DetailItem(106, R.drawable.navitem_credit, "My Credit", false, 0), new DetailItem(107, R.drawable.navitem_earnrm2, "Earn RM2", false, 0), new SimpleItem(-1), new DetailItem(108, -1, "Passcode", true, 2), new DetailItem(114, -1, "Notification", true, 2), new SimpleItem(-1), new DetailItem(109, -1, "FAQ", false, 1), new DetailItem(110, -1, "Terms & Conditions", false, 1), new DetailItem(111, -1, "Privacy Policy", false, 1), new DetailItem(112, -1, "Contact Us", false, 1), new SimpleItem(-1), new DetailItem(113, -1, "Sign Out", false, 1)};

    private SearchSuggestionAdapter suggestionAdapter;
    /**
     * Replaced in onCreate only when manifest meta-data carries the maps key; otherwise
     * getMapsApiKey returns this initial value.
     */
    private String mapsApiKey = "";
    /**
     * Default used when preferences hold no NotificationFlag; initApp overwrites it from
     * preferences and toggleNotifications flips and saves it.
     */
    private boolean notificationsEnabled = true;
    /**
     * Opened lazily by getPreferences; toggleNotifications uses the field directly and so needs
     * initApp to have opened it first.
     */
    private SharedPreferences preferences = null;
    private boolean ready = false;
    /**
     * Receivers of cart count changes; addListener keeps each listener at most once.
     */
    private ArrayList<PositionListener> listeners = new ArrayList();
    /**
     * Sum of QTY over the last cart response, changed only through setCartCount.
     */
    private int cartCount = 0;

    /**
     * Stays null until initSearch creates it together with suggestionAdapter.
     */
    private List<String> searchSuggestions = null;
    /**
     * Replaced by the response list on each cart reply and set to null when the count drops to
     * zero, so getCartItems may return null.
     */
    private List<OrderData> cartItems = new ArrayList<>();
    private FilterItem[] filterOptions = null;
    /**
     * Deals searched by getDealById and filled through addResult and addResults.
     */
    private ArrayList<OrderData> results = new ArrayList();
    private ArrayList<OrderData> items = new ArrayList();
    private ArrayList<OrderData> recentItems = new ArrayList();
    private ArrayList<OrderData> savedItems = new ArrayList();
    private ArrayList<OrderData> priceFilters = new ArrayList();
    private ArrayList<OrderData> regions = new ArrayList();
    private OrderData selectedRegion = null;

    /**
     * Built while the Application is constructed on the main thread, so the no-argument Handler
     * binds to that thread's looper and onError can post from any thread.
     */
    Handler handler = new ExceptionHandler(this);

    public static MakanDealApplication getInstance() {
        return instance;
    }

    /**
     * Order matters: instance is set first because the notification flag read below goes through
     * getInstance(), and preferences are opened before anything reads them.
     */
    private void initApp() {
        instance = this;

        getPreferences();

        AuthManager.getInstance();

        AnalyticsManager.getInstance(this);

        AppInitializer.getInstance(this);
        AppUtils.init(this);

        initFilters();

        initSearch();

        // A missing NotificationFlag keeps the current default of true.
        notificationsEnabled = getInstance().getPreferences().getBoolean("NotificationFlag",
                notificationsEnabled);

        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * Builds one FilterItem per entry of filterTypeID, taking the icon and label at the same index
     * from fliterIcon and fliterType, so those arrays must be at least as long as the id array.
     */
    private void initFilters() {
        TypedArray ids = getResources().obtainTypedArray(R.array.fliterIcon);
        String[] labels = getResources().getStringArray(R.array.fliterType);
        int[] actionIds = this.getResources().getIntArray(R.array.filterTypeID);
        filterOptions = new FilterItem[actionIds.length];
        for (int index = 0; index < actionIds.length; index++) {
            // An entry with no resource yields -1 as the icon id.
            filterOptions[index] = new FilterItem(ids.getResourceId(index, -1), labels[index], actionIds[index]);
        }
        // The TypedArray is recycled once every id is read, so it must not be used after this.
        ids.recycle();
    }

    /**
     * Creates the suggestion list and an adapter over an empty two-column cursor on first call
     * only, then sends request 1032 while the list is empty; the reply lands in onSuccess.
     */
    private void initSearch() {
        if (searchSuggestions == null) {
            searchSuggestions = new ArrayList();
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "DealName"});
            suggestionAdapter = new SearchSuggestionAdapter(this, cursor, false);
        }
        if (this.searchSuggestions.isEmpty()) {
            new ApiRequests().dispatch(this, 1032, this, 0, null);
        }
    }

    /**
     * Linear scan comparing each stored ENTITY_ID with id; returns the first match or null, and
     * every result must carry ENTITY_ID since equals is called on the stored value.
     */
    public OrderData getDealById(String id) {
        if (results != null) {
            for (OrderData dealData : results) {
                if (dealData.get("ENTITY_ID").equals(id)) {
                    return dealData;
                }
            }
        }
        return null;
    }

    /**
     * Sets ISSHOWING on each price filter whose filter id equals id; nothing here resets it to
     * false.
     */
    public void markFilterShowing(int id) {
        for (OrderData data : priceFilters) {
            // Entries already marked showing are skipped, and an entry is matched by its filter
            // id, which onCreate sets to the price id.
            if (!((boolean) data.getOrDefault("ISSHOWING", false))) {
                if (data.getFilterId() == id) {
                    data.put("ISSHOWING", true);
                }
            }
        }
    }

    public void addListener(PositionListener o) {
        if (!listeners.contains(o)) {
            listeners.add(o);
        }
    }

    public void removeListener(PositionListener o) {
        listeners.remove(o);
    }

    public void addResult(OrderData deal) {
        results.add(deal);
    }

    @Override
    public void onSuccess(OrderData resultData, int apiId, Bundle extras) {
        if (apiId == 1032) {
            if (resultData == null) {
                return;
            }
            if (resultData.get("JSONARRAY") != null && resultData.get("JSONARRAY") instanceof ArrayList) {
                for (OrderData data: (ArrayList<OrderData>)resultData.get("JSONARRAY")) {
                    // NUM_RESULTS arrives as a string; a query is kept only when it reported
                    // results, so entries with "3" and "0" add only the first QUERY_TEXT.
                    int resultSize = Integer.valueOf((String) data.get("NUM_RESULTS"));
                    if (resultSize > 0) {
                        searchSuggestions.add((String) data.get("QUERY_TEXT"));
                    }
                }
                if (suggestionAdapter != null) {
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
        }

        // Without user info, replies to 1020 and 1042 are ignored; for these ids extras must be
        // non-null.
        if (AuthManager.getInstance().getUserInfo() != null && (apiId == 1020 || apiId == 1042)) {
            // A 1042 reply flagged CHECK_CART_NUM triggers a 1020 request flagged CART_ITEMS,
            // whose reply comes back here and takes the next branch.
            if (apiId == 1042 && extras.getBoolean("CHECK_CART_NUM", false)) {
                //Check carts number
                Bundle bundle = new Bundle();
                bundle.putBoolean("CART_ITEMS", true);
                new ApiRequests().dispatch(this, 1020, this, 0, bundle);

            } else if (extras.getBoolean("CART_ITEMS", false)) {

                int count = 0;
                if (resultData != null && resultData.get("JSONARRAY") != null) {
                    // Clearing the old list in place also empties it for any caller still holding
                    // it from getCartItems.
                    if (this.cartItems != null && !this.cartItems.isEmpty()) {
                        this.cartItems.clear();
                    }

                    this.cartItems = (ArrayList<OrderData>) resultData.get("JSONARRAY");
                    for (OrderData data : cartItems) {
                        if (AuthManager.getInstance().isSignedIn() && AuthManager.getInstance().getUserInfo() != null) {
                            // Each item writes its QUOTE_ID into the user info, so the last item's
                            // value remains after the loop.
                            AuthManager.getInstance().getUserInfo().put("QUOTE_ID", data.get("QUOTE_ID"));
                        }

                        // QTY is parsed from its string form and a missing QTY counts as 0;
                        // quantities 2 and 3 give a count of 5.
                        count += Integer.valueOf(data.getOrDefault("QTY", 0).toString());
                    }
                    setCartCount(count);
                } else  {
                    setCartCount(0);
                }
            } else {
                // A reply not flagged for cart items resets the count to zero, which also nulls
                // cartItems through setCartCount.
                setCartCount(0);
            }
        }
    }

    @Override
    public void onError(Exception exception) {
        // Every failure, whatever the request, posts the same empty message, so the user sees one
        // generic toast.
        handler.sendEmptyMessage(0);
    }

    /**
     * Removes both keys first only when both are present, then commits the token and the secret in
     * two separate synchronous writes.
     */
    public void saveCredentials(String token, String secret) {
        if (preferences == null) {
            getPreferences();
        }
        //save the token
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getString("TOKEN", null) != null && preferences.getString("SERCRET", null) != null) {
            editor.remove("TOKEN");
            editor.remove("SERCRET");
        }

        editor.putString("TOKEN", token);
        editor.commit();

        editor.putString("SERCRET", secret);
        editor.commit();
    }

    public void addResults(List<OrderData> newItems) {
        results.addAll(newItems);
    }

    /**
     * items must be non-empty because the modulo divides by its size; with 4 items, index 9
     * returns item 1.
     */
    public OrderData getItem(int index) {
        // wraps around so larger indices map back onto the list
        return items.get(index % items.size());
    }

    public void toggleNotifications() {
        notificationsEnabled = !notificationsEnabled;
        // commit writes synchronously, so the flag is stored before this returns.
        preferences.edit().putBoolean("NotificationFlag", notificationsEnabled).commit();
    }

    public void addItem(OrderData ad) {
        items.add(ad);
    }

    /**
     * A count of zero drops the cart list to null; any other count leaves cartItems as it is.
     */
    public void setCartCount(int count) {
        if (count == 0) {
            cartItems = null;
        }
        cartCount = count;
        // Every registered listener receives the new count through onCartCountChanged.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((PositionListener) it.next()).onCartCountChanged(this.cartCount);
        }
    }

    public boolean isNotificationsEnabled() {
        return this.notificationsEnabled;
    }

    /**
     * Empties suggestions and deal lists in place, so lists already handed out through getters see
     * the change; cart count, listeners, regions and price filters are untouched.
     */
    public void clearAll() {
        if (suggestionAdapter != null && !suggestionAdapter.isEmpty()) {
            this.suggestionAdapter.clearSuggestions();
        }

        if (this.searchSuggestions != null && !this.searchSuggestions.isEmpty()) {
            this.searchSuggestions.clear();
        }

        if (this.cartItems != null && !this.cartItems.isEmpty()) {
            this.cartItems.clear();
        }

        if (this.results != null && !this.results.isEmpty()) {
            this.results.clear();
        }

        if (this.items != null && !this.items.isEmpty()) {
            this.items.clear();
        }

        if (this.recentItems != null && !this.recentItems.isEmpty()) {
            this.recentItems.clear();
        }

        if (this.savedItems != null && !this.savedItems.isEmpty()) {
            this.savedItems.clear();
        }
    }

    public List<OrderData> getRegions() {
        return this.regions;
    }

    public List<OrderData> getPriceFilters() {
        return this.priceFilters;
    }

    /**
     * Null until initFilters has run in initApp.
     */
    public FilterItem[] getFilterOptions() {
        if (this.filterOptions != null) {
            return filterOptions;
        }
        return null;
    }

    public ArrayList<OrderData> getResults() {
        return this.results;
    }

    public List<OrderData> getItems() {
        return this.items;
    }

    public List<OrderData> getRecentItems() {
        return recentItems;
    }

    public SearchSuggestionAdapter getSuggestionAdapter() {
        return suggestionAdapter;
    }

    public List<String> getSearchSuggestions() {
        return searchSuggestions;
    }

    public String getMapsApiKey() {
        return mapsApiKey;
    }

    public boolean isReady() {
    return ready;
    }

    /**
     * Opens the preferences file named by the app_name string in private mode (0) and reuses it on
     * later calls.
     */
    public SharedPreferences getPreferences() {
        if (this.preferences == null) {
            this.preferences = getSharedPreferences(getApplicationContext().getString(R.string.app_name), 0);
        }
        return this.preferences;
    }

    public void fetchCartItems() {
        Bundle bundle = new Bundle();
        // The CART_ITEMS flag routes the reply in onSuccess to the branch that rebuilds cartItems
        // and the count.
        bundle.putBoolean("CART_ITEMS", true);
        new ApiRequests().dispatch(this, 1020, this, 0, bundle);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // initApp runs first so the static instance and singletons exist before the region and
        // price lists are built.
        initApp();
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("com.google.android.maps.v2.API_KEY") != null) {
                this.mapsApiKey = appInfo.metaData.getString("com.google.android.maps.v2.API_KEY");
            }

        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure is only printed, leaving the maps key at its initial value.
            e.printStackTrace();
        }

        String[] regionStrings = this.getResources().getStringArray(R.array.region);
        int[] regionIds =this.getResources().getIntArray(R.array.region_id);
        OrderData region;

        // Names and ids are paired by index, so region_id needs at least as many entries as
        // region.
        for (int index = 0; index < regionStrings.length; index++) {
            region = new OrderData();
            region.put("TEXT", regionStrings[index]);
            // The filter id field stores the region id; markFilterShowing matches
            // price filters the same way.
            region.setFilterId(regionIds[index]);
            regions.add(region);
        }

        String[] priceStrings = this.getResources().getStringArray(R.array.filter_price_ary);
        int[] priceIds =this.getResources().getIntArray(R.array.price_id);

        // Same index pairing as the regions; these entries are the ones markFilterShowing later
        // flags.
        for (int index = 0; index < priceStrings.length; index++) {
            OrderData priceFilter = new OrderData();
            priceFilter.put("TEXT", priceStrings[index]);
            priceFilter.setFilterId(priceIds[index]);
            priceFilters.add(priceFilter);
        }
    }

    public int getCartCount() {
        return cartCount;
    }

    /**
     * May be null after the count drops to zero, so callers must check.
     */
    public List<OrderData> getCartItems() {
        return cartItems;
    }
}
