/*
 * A base activity that gives every page a toolbar, a left navigation drawer, a cart badge,
 * optional search and a loading dialog around the subclass's own layout. onCreate installs the
 * shared layout, toolbar and drawer; the overridden setContentView then places the subclass layout
 * into the content frame. onResume registers the page for cart counts and rebuilds the drawer for
 * the current sign-in state, and onDestroy unregisters it. API work starts through startTask or
 * loadContent, which can post msgShowLoading; onDataLoaded and onError post the hide and error
 * codes to the same handler. navigateTo maps each Destination to a page class and starts it for a
 * result.
 */
package com.ralvazo.makandeal.view.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.DrawerAdapter;
import com.ralvazo.makandeal.api.ApiRequests;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.callback.ActivityCallback;
import com.ralvazo.makandeal.callback.PositionListener;
import com.ralvazo.makandeal.model.Item;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.widget.LoadingDialog;
import com.ralvazo.makandeal.view.widget.ResetPasswordHelper;
import com.ralvazo.makandeal.view.widget.ResultDialog;

/**
 * Abstract implement the 'previous button', side navigation drawer menu.
 */
public abstract class NavDrawerActivity extends android.support.v7.app.AppCompatActivity implements ApiCallback, PositionListener {
    /**
     * These codes are posted to handler as empty messages: startTask and loadContent send
     * show-loading, onDataLoaded sends hide-loading, onError sends error.
     */
    protected final int msgError = -1000;
    protected final int msgShowLoading = -1011;
    protected final int msgHideLoading = -1012;
    /**
     * msgPasscodeOff is sent by the drawer's passcode switch, and msgCartCount is only sent from
     * onCreateOptionsMenu.
     */
    final int msgPasscodeOff = -1013;
    private final int msgCartCount = -1014;
    /**
     * Stays null when the search mode is HIDE_ALL or NO_SEARCH, which is why SearchFocusListener
     * checks it.
     */
    protected SearchView searchView = null;
    /**
     * True from showLoading until hideLoading. startTask and loadContent skip the show message
     * while it is set, and the Facebook callbacks skip sign-in.
     */
    protected boolean loading = false;
    protected android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    protected Toolbar toolbar;
    DrawerLayout drawerLayout = null;
    Handler handler = new MessageHandler(this);
    ListView drawerList;
    DrawerAdapter drawerAdapter;
    private FrameLayout contentFrame;
    /**
     * Null until onCreateOptionsMenu finds the badge, so setCartCount ignores counts that arrive
     * before the menu exists.
     */
    private TextView cartBadge;
    private TextView userNameView = null;
    private TextView userEmailView = null;
    private LoadingDialog loadingDialog;
    /**
     * Taken from the FROM_CARTVIEW extra in onCreate; false when the extra is absent.
     */
    protected boolean fromCart = false;

    private android.view.View.OnClickListener cartClickListener = new CartClickListener(this);
    private AdapterView.OnItemClickListener drawerItemListener = new DrawerItemClickListener(this);

    /**
     * A value of 1 turns off the drawer indicator, and the toolbar button then cancels the page
     * (see setupDrawer).
     */
    abstract int getNavMode();

    abstract SearchMode getSearchMode();

    /**
     * Matched against Item.getType() on each resume to check the current drawer row.
     */
    abstract int getSelectedItemId();

    abstract void handleMessage(Message msg);

    /**
     * Prepare Search view.
     *
     * @param mSearchItem
     */
    private void setupSearch(MenuItem mSearchItem) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // With a null item, searchView keeps whatever value it already had.
        if (mSearchItem != null) {
            searchView = (SearchView) mSearchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setSuggestionsAdapter(MakanDealApplication.getInstance().getSuggestionAdapter());
            searchView.setOnSuggestionListener(new SearchSuggestionListener(this));
            searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, mSearchItem));
            // Only IS_SEARCHVIEW attaches the query listener; other modes leave submission to the
            // SearchView, using the searchable info set above.
            if (getSearchMode() == SearchMode.IS_SEARCHVIEW) {
                searchView.setOnQueryTextListener(new SearchQueryListener(this, mSearchItem));
            }
        }
    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The home button shows a back icon; a home tap that the drawer toggle does not consume
        // finishes the page in onOptionsItemSelected.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the page only when the drawer is shut.
        if ((drawerLayout != null) && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is called because this class overrides setContentView to fill the content frame
        // instead.
        super.setContentView(R.layout.abstract_activity);

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        // The extra is checked for presence first; getBoolean then falls back to false.
        if ((this.getIntent() != null) && (this.getIntent().getExtras() != null) &&
                (this.getIntent().getExtras().get("FROM_CARTVIEW") != null)) {
            fromCart = this.getIntent().getExtras().getBoolean("FROM_CARTVIEW", false);
        }

        // setupDrawer needs the toolbar set just above, and contentFrame must be found before any
        // subclass calls setContentView after super.onCreate.
        setupDrawer();
        contentFrame = (FrameLayout) findViewById(R.id.frameLayout);

        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();

        // HIDE_ALL inflates no menu, so cartBadge stays null and counts are never shown.
        if (getSearchMode() != SearchMode.HIDE_ALL) {
            // Inflate the menu; this adds items to the action bar if it is present.
            mi.inflate(R.menu.action_bar_menu, menu);

            // Cart badge
            View cartButton = menu.findItem(R.id.action_cart).getActionView();
            cartButton.setOnClickListener(cartClickListener);
            cartBadge = (TextView) cartButton.findViewById(R.id.cartItemNum);

            if (cartBadge != null) {
                // The count is requested as msgCartCount on the handler rather than set directly
                // here.
                handler.sendEmptyMessage(msgCartCount);
            }

            // Search
            if (getSearchMode() != SearchMode.NO_SEARCH) {
                // NO_SEARCH skips this block, so the search item is left as the menu inflates it.
                MenuItem mSearchItem = menu.findItem(R.id.action_search);
                mSearchItem.setVisible(true);
                setupSearch(mSearchItem);
            }
        }
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a destroyed page gets no more cart counts, and the application keeps no hold on it
        MakanDealApplication.getInstance().removeListener(this);
        // Dismissing here keeps a dialog from outliving its destroyed window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        // When the toggle consumes the tap, for example to open the drawer, the method returns
        // true without finishing.
        if (drawerToggle.onOptionsItemSelected(item)) {
        } else {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                default:
                    ret = super.onOptionsItemSelected(item);
            }
        }
        return ret;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume (once: the application skips a listener it holds) and removed
        // at onDestroy; the application uses this listener to push cart counts into
        // onCartCountChanged.
        MakanDealApplication.getInstance().addListener(this);
        // The drawer is rebuilt on each resume, so a sign-in or sign-out on another page shows up
        // here. The selected row is re-checked afterwards.
        refreshDrawer();
        selectDrawerItem(getSelectedItemId());
    }

    void showLoading() {
        // The flag is set before the dialog shows, so a check that follows at once already sees
        // loading.
        this.loading = true;
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    void hideLoading() {
        this.loading = false;
        if (this.loadingDialog != null) {
            // The reference is kept after dismissing; onDestroy dismisses it again and clears it.
            this.loadingDialog.dismiss();
        }
    }

    // Parse campaign
    protected Intent buildCampaignIntent(OrderData campaign) {
        // Returns an Intent only when HAS_LOGIC is "1". That Intent carries the campaign extras
        // but no target component, so the caller must set one. In every other case the method
        // returns null.
        Intent intent = null;
        String hasLogic = (String) campaign.get("HAS_LOGIC");
        if (hasLogic.equals("1")) {
            Bundle extras = new Bundle();
            extras.putString("CAMPAIGN_NAME", (String) campaign.get("CAMPAIGN_NAME"));
            // With HAS_LOGIC "1", CAMPAIGN_VIEW must be numeric text: "5" becomes 5, while a
            // non-numeric value throws NumberFormatException.
            extras.putInt("CAMPAIGN_VIEW", Integer.valueOf((String) campaign.get("CAMPAIGN_VIEW")));
            extras.putString("CAMPAIGN_EVENT", (String) campaign.get("TYPE"));
            extras.putString("CAMPAIGN_IMGURL", (String) campaign.get("IMAGE_URL"));

            intent = new Intent();
            extras.putBoolean("ISCAMPAIGN", true);
            intent.putExtras(extras);
        } else {
            String campaignView = (String) campaign.get("CAMPAIGN_VIEW");
            // A sign-up campaign opens the drawer for a user who is signed in and sends a guest to
            // the sign-up page; any other view name does nothing.
            if (campaignView.equalsIgnoreCase("sign-up-campaign")) {
                if (AuthManager.getInstance().isSignedIn()) {
                    this.setDrawerOpen(true);
                } else {
                    this.navigateTo(Destination.SIGN_UP, null);
                }
            }
        }
        return intent;
    }

    @Override
    public void onCartCountChanged(int count) {
        // Called by the application once addListener in onResume has registered this page.
        this.setCartCount(count);
    }

    /**
     * Api (Async) callbacks: Start task
     *
     * @param requestActionCode
     */
    protected void startTask(int requestActionCode, int slot, Bundle filters, boolean blockUi) {
        // Loading is shown only when blocking is asked for and no dialog is already up, so nested
        // blocking calls post a single show message.
        if (blockUi && !loading)
            handler.sendEmptyMessage(NavDrawerActivity.this.msgShowLoading);
        switch (requestActionCode) {
            case 1020:
            case 1042: {
                // The two codes listed pass the application object as the third dispatch argument;
                // every other code passes this page.
                new ApiRequests().dispatch(NavDrawerActivity.this, requestActionCode, MakanDealApplication.getInstance(), slot, filters);
                break;
            }
            default: {
                new ApiRequests().dispatch(NavDrawerActivity.this, requestActionCode, NavDrawerActivity.this, slot, filters);
                break;
            }
        }
    }

    protected void loadContent(int contentId, Bundle filters, boolean blockUi, OrderData order) {
        if (blockUi && !loading)
            handler.sendEmptyMessage(NavDrawerActivity.this.msgShowLoading);
        // A null filters Bundle is replaced by a new one. Any CONTENT_ID already present is
        // overwritten.
        if (filters == null) filters = new Bundle();
        filters.putInt("CONTENT_ID", contentId);

        new ApiRequests().checkout(this, this, filters, order);
    }

    /**
     * Api (Async) callbacks: On Data loaded
     *
     * @param result
     * @param requestActionCode
     * @param filters
     * @param blockUi
     */
    public void onDataLoaded(OrderData result, int requestActionCode, Bundle filters, boolean blockUi) {
        // The base version only hides the loading dialog when blockUi is set.
        if (blockUi)
            handler.sendEmptyMessage(NavDrawerActivity.this.msgHideLoading);
    }

    /**
     * Navigate to view
     *
     * @param destination
     * @param filters
     */
    public void navigateTo(Destination destination, Bundle filters) {
        // Used unless the filters hold REQUEST_CODE; for example, filters with REQUEST_CODE 7
        // start the page with startActivityForResult(intent, 7).
        int requestCode = 1; // Default request code

        Intent intent = null;
        switch (destination) {
            case VOUCHER:
                intent = new Intent(NavDrawerActivity.this, VoucherPage.class);
                // FROM_PAYMENT true adds CLEAR_TOP, so the pages above an existing voucher page
                // are closed. When the flag is absent or false, the page is only brought to the
                // front.
                if ((filters != null) && (filters.get("FROM_PAYMENT") != null) && filters.getBoolean("FROM_PAYMENT")) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                break;
            case WISHLIST:
                intent = new Intent(NavDrawerActivity.this, WishlistPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case SIGN_IN:
                intent = new Intent(NavDrawerActivity.this, SignInPage.class);
                break;
            case SIGN_UP:
                intent = new Intent(NavDrawerActivity.this, SignUpPage.class);
                break;
            case PASSCODE:
                intent = new Intent(NavDrawerActivity.this, PasscodePage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case EARN_RM2:
                intent = new Intent(NavDrawerActivity.this, EarnRM2Page.class);
                if ((filters != null) && (filters.get("FROM_PAYMENT") != null) && filters.getBoolean("FROM_PAYMENT")) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                break;
            case CONTACT_US:
                intent = new Intent(NavDrawerActivity.this, ContactUsPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case CATEGORY_PAGE:
                intent = new Intent(NavDrawerActivity.this, CategoryPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case FINEPRINT:
                intent = new Intent(NavDrawerActivity.this, FinePrintPage.class);
                break;
            case DEAL_PAGE:
                intent = new Intent(NavDrawerActivity.this, DealPage.class);
                break;
            case FILTER:
                intent = new Intent(NavDrawerActivity.this, FilterPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            case MAP:
                intent = new Intent(NavDrawerActivity.this, MapPage.class);
                break;

            case SELECT_DEAL:
                intent = new Intent(NavDrawerActivity.this, SelectDealPage.class);
                break;

            case CHECKOUT:
                intent = new Intent(NavDrawerActivity.this, CheckoutPage.class);
                break;

            case MERCHANT_VIEW:
                intent = new Intent(NavDrawerActivity.this, MerchantMicroSite.class);
                break;

            case CART_VIEW:
                intent = new Intent(NavDrawerActivity.this, CartView.class);
                break;

            case HOMEPAGE:
                intent = new Intent(NavDrawerActivity.this, HomePage.class);
                // The home page always clears the pages above it when it is already in the stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;

            case TERM_CONDITION:
                intent = new Intent(NavDrawerActivity.this, TermNConditionsPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;

            case CREDIT:
                intent = new Intent(NavDrawerActivity.this, CreditPage.class);
                break;

            case REDEEM_VIEW:
                intent = new Intent(NavDrawerActivity.this, RedeemPage.class);
                break;

            // Destinations without a page, such as the dialog ones, build no intent, so nothing is
            // started.
            default:
                break;
        }

        if (intent != null) {
            if (filters != null) {
                requestCode = filters.getInt("REQUEST_CODE", 1);
                // All the filters, REQUEST_CODE included, are copied into the new page's extras.
                intent.putExtras(filters);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Shows dialog.
     *
     * @param destination
     * @param caller
     * @param inputText
     */
    public void showDialog(Destination destination, ActivityCallback caller, String[] inputText) {
        // Destinations other than the two dialogs are ignored.
        switch (destination) {
            case RESET_DIALOG:
                new ResetPasswordHelper(this).show(destination, caller);
                break;
            case THANKYOU_ONEBTN_DIALOG:
                new ResultDialog().show(this, caller, inputText);
                break;
        }
    }

    /**
     * On Error callback
     */
    @Override
    public void onError(Exception e) {
        // The exception itself is not passed on; only the error code reaches the handler.
        handler.sendEmptyMessage(msgError);
    }

    protected void setDrawerOpen(boolean isOpen) {
        // Needs drawerLayout, which setupDrawer assigns during onCreate.
        if (isOpen)
            drawerLayout.openDrawer(Gravity.LEFT);
        else
            drawerLayout.closeDrawer(Gravity.LEFT);
    }

    protected void selectDrawerItem(int typeId) {
        for (int i = 0; i < drawerAdapter.getCount(); i++) {
            Item item = (Item) drawerAdapter.getItem(i);
            if (item.getType() == typeId) {
                // Example: if adapter item 0 matches, list row 1 is checked. The loop stops at the
                // first match, and no match leaves the checks unchanged.
                drawerList.setItemChecked(i + 1, true); // +1 for header is to be included
                break;
            }
        }
    }

    public void setCartCount(int count) {
        if (this.cartBadge != null) {
            // A count of 3 shows "3"; 0 or a negative count hides the badge.
            if (count > 0) {
                this.cartBadge.setText(String.valueOf(count));
                this.cartBadge.setVisibility(View.VISIBLE);
            } else {
                this.cartBadge.setVisibility(View.GONE);
            }
        }
    }

    protected void refreshDrawer() {
        // The adapter is emptied first so that repeated resumes do not add the items twice.
        if (!drawerAdapter.isEmpty()) {
            drawerAdapter.clear();
        }

        // A user who is signed in but has no user info falls through to the guest branch.
        if (AuthManager.getInstance().isSignedIn() && (AuthManager.getInstance().getUserInfo() != null)) {
            OrderData userInfo = AuthManager.getInstance().getUserInfo();

            //Build Nav Drawer
            for (Item item : MakanDealApplication.navItemsMember)
                drawerAdapter.addItem(item);

            // Show the user's name and e-mail in the header.
            if (drawerList.getHeaderViewsCount() > 0) {
                if ((userEmailView != null) && (userNameView != null)) {
                    userEmailView.setVisibility(View.VISIBLE);
                    userNameView.setVisibility(View.VISIBLE);
                    userEmailView.setText((String) userInfo.getOrDefault("EMAIL", ""));
                    // Missing fields become empty text, so a user with only a first name shows as
                    // that name followed by a space.
                    userNameView.setText(((String) userInfo.getOrDefault("FIRSTNAME", "")) + " " + ((String) userInfo.getOrDefault("LASTNAME", "")));
                }
            }

        } else {
            for (Item item : MakanDealApplication.navItemsGuest)
                drawerAdapter.addItem(item);
            // Guests get the guest items and a blank, hidden header.
            userEmailView.setVisibility(View.GONE);
            userNameView.setVisibility(View.GONE);
            userEmailView.setText("");
            userNameView.setText("");
        }

        // Without this call the list would keep showing the old rows.
        drawerAdapter.notifyDataSetChanged();

    }

    @Override
    public void setContentView(int resId) {
        // The subclass layout is added inside contentFrame, so the toolbar and drawer stay around
        // it. This works only after onCreate has found the frame.
        contentFrame.addView(this.getLayoutInflater().inflate(resId, null));
    }

    private void setupDrawer() {
        boolean hasNavDrawer = true;

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        // A description of 0 means the drawer has no open or close accessibility text.
        drawerToggle = new NavDrawerToggle(this, this, drawerLayout,  /* DrawerLayout object */
                toolbar, /* Toolbar */
                0, /* "open drawer" description */
                0/* "close drawer" description */);
        drawerAdapter = new DrawerAdapter(this, R.layout.navdrawer_item);

        // Add in header
        View navdrawerHeader = getLayoutInflater().inflate(R.layout.navdrawer_header, null, false);
        userEmailView = (TextView) navdrawerHeader.findViewById(R.id.drawerUserEmail);
        userNameView = (TextView) navdrawerHeader.findViewById(R.id.drawerUserName);
        // The header is not selectable, and it shifts adapter positions by one in the list; see
        // selectDrawerItem.
        drawerList.addHeaderView(navdrawerHeader, "header", false);

        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(drawerItemListener);

        // Set drawers to let the 'actionbar icon' respond to 'drawer movement'
        hasNavDrawer = (this.getNavMode() != 1);
        // With nav mode 1 the toolbar shows the back icon instead of the drawer icon, and a tap
        // there goes to CancelResultListener.
        drawerToggle.setDrawerIndicatorEnabled(hasNavDrawer);
        // This is just for the 'drawer closing the whole page'
        if (!hasNavDrawer) drawerToggle.setToolbarNavigationClickListener(new CancelResultListener(this));

        // The toggle must hear drawer slides to animate its icon; NavDrawerToggle also re-syncs on
        // each open and close.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

}
