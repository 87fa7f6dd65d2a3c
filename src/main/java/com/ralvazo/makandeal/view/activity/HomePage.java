/*
 * Drives the home deal list: a looping slideshow of campaign deals above a paged list that shows
 * either plain deals or one campaign's results. Requests go out through startTask with operation
 * codes: 1002 for plain deals, 1052 for campaign results and 1050 for the slideshow. onSuccess
 * turns list results into handler messages, 1001 for a first page and 1002 for further pages, and
 * handleMessage adds them to the ListingController. The campaignMode flag picks which paging path
 * refresh and onRefresh use; the plain page counter lives in MakanDealApplication.currentPage and
 * the campaign one in currentFilterPage. The category and filter screens are opened with
 * requestCode, and their answers come back through onActivityResult.
 */
package com.ralvazo.makandeal.view.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvazo.adapter.ItemCollection;
import com.ralvazo.adapter.ItemRenderer;
import com.ralvazo.library.gallery.GalleryLooping;
import com.ralvazo.library.gcm.GcmRegistrar;
import com.ralvazo.library.slideshow.SlideShowItemClickListener;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.api.AuthManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.callback.ContentListener;
import com.ralvazo.makandeal.callback.ContentState;
import com.ralvazo.makandeal.callback.StateListener;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.widget.ListingController;

import java.util.ArrayList;

public class HomePage extends NavDrawerActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SlideShowItemClickListener, StateListener, ContentListener {

    private GalleryLooping slideShow;
    private FragmentManager fragmentManager = null;
    private ListingController dealList = null;
    private ProgressBar loadingBar = null;
    /**
     * Category id given to the ListingController and to setPage; -1000 is its starting value, and
     * loadCampaign restores it.
     */
    private int filterBy = -1000;
    /**
     * Sent as the Campaign_View string with every campaign request; stays -1 until a campaign with
     * CAMPAIGN_VIEW is chosen.
     */
    private int campaignView = -1;
    private String filterName = "All Deals";
    private TextView noContentText = null;
    private ImageView noContentImage = null;
    private TextView categoryButton = null;
    /**
     * Passed to the category and filter screens in onClick and checked in onActivityResult, so
     * only answers from those screens are handled here.
     */
    private final int requestCode = 111;
    /**
     * When true, paging goes through loadMoreFilteredDeals and refresh reloads the campaign results
     * instead of the plain deal list.
     */
    private boolean campaignMode = false;
    /**
     * Sent as Campaign_Event with every campaign request; set from CAMPAIGN_EVENT in loadCampaign.
     */
    private String campaignEvent = "";
    /**
     * Last campaign page requested; loadMoreFilteredDeals compares against it so each page is
     * asked for once.
     */
    private int currentFilterPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        AnalyticsManager.getInstance(this).trackScreen("Open App");

        // The launch extras choose the start-up path: notification tracking, sign-in with the
        // stored TOKEN and SERCRET after FROM_SPALSH, or closing at once on EXITAPP.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getBoolean("GCM_MESSAGE")) {
                AnalyticsManager.getInstance(this).trackNotification("Notification", null);
            }

            if (bundle.getBoolean("FROM_SPALSH")) {
                try {
                    // Any exception from sign-in or GCM refresh lands in the catch and is only
                    // printed, so the home screen still loads.
                    AuthManager.getInstance().setListener(this);

                    AuthManager.getInstance().signIn(
                            this,
                            MakanDealApplication.getInstance().getPreferences().getString("TOKEN", null),
                            MakanDealApplication.getInstance().getPreferences().getString("SERCRET", null));

                    if (MakanDealApplication.getInstance().isNotificationsEnabled()) {
                        new GcmRegistrar().refreshRegistration(this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (bundle.getBoolean("EXITAPP")) {
                // Returning right after finish skips all view setup for a closing activity.
                finish();
                return;
            }

        }

        noContentText = (TextView) findViewById(R.id.noContentMsg);
        noContentImage = (ImageView) findViewById(R.id.noConteImage);
        loadingBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        getLayoutInflater().inflate(R.layout.listview_empty_view, null);

        ListView pullToRefreshList = (ListView) findViewById(R.id.pullToRefreshID);
        SwipeRefreshLayout pullToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        ItemCollection adapter = new ItemCollection(this);
        // The screen width in pixels, size.x, is handed to the ListingController.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        dealList = new ListingController(this, this, pullToRefreshList, pullToRefreshLayout, adapter, new ItemRenderer(), this, filterBy, size.x);

        categoryButton = (TextView) findViewById(R.id.categoryButton);
        categoryButton.setOnClickListener(this);
        categoryButton.setText(filterName);

        findViewById(R.id.filtersButton).setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();

        // The slideshow is the list's header gallery, so it scrolls with the deals; its clicks
        // arrive in onItemClick(View, int).
        slideShow = (GalleryLooping) dealList.getHeaderGallery();
        slideShow.setOnSlideShowItemClickListener(this);

        // Two slideshow requests go out with operation 1050, with Campaign_Event true and false;
        // both bundles hold the key, so both results pass the check in onSuccess and are appended
        // to the slideshow.
        Bundle arguments = new Bundle();
        arguments.putBoolean("Campaign_Event", true);
        startTask(1050, 0, arguments, false);

        arguments = new Bundle();
        arguments.putBoolean("Campaign_Event", false);
        startTask(1050, 0, arguments, false);

        // campaignMode is still false here, so the campaign path is taken only when the new
        // adapter already reports items.
        if (adapter.isEmpty() && !campaignMode) {
            loadInitialDeals();
        } else {
            loadInitialResults();
        }
    }

    /**
     * With CAMPAIGN_NAME present, stores the campaign's name, event and view and turns
     * campaignMode on; without it the current settings are kept. Either way the list is emptied,
     * the loading bar shown, the no-content views hidden and page 1 of the campaign results
     * requested.
     */
    private void loadCampaign(Bundle extras) {
        if (extras.get("CAMPAIGN_NAME") != null) {
            filterName = extras.getString("CAMPAIGN_NAME");
            campaignEvent = extras.getString("CAMPAIGN_EVENT");
            filterBy = -1000;
            campaignView = extras.getInt("CAMPAIGN_VIEW");
            campaignMode = true;
        }

        loadingBar.setVisibility(View.VISIBLE);
        noContentText.setVisibility(View.GONE);
        noContentImage.setVisibility(View.GONE);
        dealList.flushAdapter();
        dealList.setPage(filterBy);
        dealList.getAdapter().notifyDataSetChanged();
        loadInitialResults();
        categoryButton.setText(filterName);
    }

    /**
     * Adds each deal of the result's JSONARRAY to the slideshow as an image and to the
     * application's item list in the same order, so onItemClick(View, int) can map a slide
     * position to its deal. A null result does nothing; reset runs even without an array.
     */
    private void addDealsToSlideShow(OrderData item) {
        if (item == null) {
            return;
        } else {
            ArrayList<OrderData> array = null;
            if (item.get("JSONARRAY") != null) {
                array = (ArrayList<OrderData>) item.get("JSONARRAY");

                for (OrderData orderData : array) {
                    slideShow.addImage((String) orderData.get("IMAGE_URL"));
                    MakanDealApplication.getInstance().addItem(orderData);
                }
            }
            slideShow.reset();
        }
    }

    // Pages hold 50 items; the next page is requested only once per page number.
    private void loadMoreDeals(int pagePosition) {
        // Example: with 50 items shown, (50 / 50) + 1 = 2 differs from page 1 loaded first, so
        // page 2 is requested; with 49 items, (49 / 50) + 1 = 1 equals the current page and
        // nothing is sent. A skipped request on an empty list reports NO_CONTENT.
        if (!dealList.getLoading() && MakanDealApplication.currentPage != (pagePosition / 50) + 1) {
            dealList.setLoading(true);
            Bundle bundle = new Bundle();
            bundle.putString("REQUEST_TYPE", "ADDITIONAL");
            // The page is recorded before the request runs, so a repeat call for the same item
            // count is refused even if that request then fails.
            MakanDealApplication.currentPage = (pagePosition / 50) + 1;
            bundle.putString("PAGE", String.valueOf((pagePosition / 50) + 1));

            startTask(1002, 0, bundle, false);
        } else {
            if (dealList.isEmpty()) {
                Message message = new Message();
                message.what = 1003;
                message.obj = ContentState.NO_CONTENT;
                handler.sendMessage(message);
            }
            dealList.hideFooter();
        }
    }

    /**
     * Same page rule as loadMoreDeals, but it uses its own counter currentFilterPage and operation
     * 1052, and the request also carries the campaign's event and view.
     */
    private void loadMoreFilteredDeals(int pagePosition) {
        if (!dealList.getLoading() && currentFilterPage != (pagePosition / 50) + 1) {
            dealList.setLoading(true);
            Bundle bundle = new Bundle();
            bundle.putString("REQUEST_TYPE", "ADDITIONAL");
            currentFilterPage = (pagePosition / 50) + 1;
            bundle.putString("PAGE", String.valueOf((pagePosition / 50) + 1));
            bundle.putString("Campaign_Event", campaignEvent);
            bundle.putString("Campaign_View", String.valueOf(campaignView));

            startTask(1052, 0, bundle, false);
        } else {
            if (dealList.isEmpty()) {
                Message message = new Message();
                message.what = 1003;
                message.obj = ContentState.NO_CONTENT;
                handler.sendMessage(message);
            }
            dealList.hideFooter();
        }
    }

    private void loadInitialResults() {
        // Page 1 starts the campaign's paging anew.
        currentFilterPage = 1;

        // The list is marked loading and pull-to-refresh is turned off; onError turns refresh back
        // on.
        dealList.setLoading(true);
        dealList.setRefreshEnabled(false);
        dealList.attachScrollListener();

        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TYPE", "INITIAL");
        bundle.putString("Campaign_Event", campaignEvent);
        bundle.putString("Campaign_View", String.valueOf(campaignView));
        bundle.putString("PAGE", "1");
        startTask(1052, 0, bundle, false);

    }

    /**
     * Plain-list counterpart of loadInitialResults: it resets the shared currentPage and requests
     * page 1 with operation 1002.
     */
    private void loadInitialDeals() {
        // Page 1 starts the paging anew.
        MakanDealApplication.currentPage = 1;
        dealList.setLoading(true);
        dealList.setRefreshEnabled(false);
        dealList.attachScrollListener();

        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TYPE", "INITIAL");
        bundle.putString("PAGE", "1");
        startTask(1002, 0, bundle, false);
    }

    @Override
    public void onStateChanged(int status, Object extraData) {
        // Status -9999 with an OrderData marks a sign-in error; the ERROR list must hold at least
        // one entry, and a MESSAGE in the first one shows the fixed toast.
        if (status == -9999 && extraData instanceof OrderData) {
            OrderData orderData = (OrderData) extraData;
            if (orderData.get("ERROR") != null) {
                ArrayList<OrderData> data = (ArrayList<OrderData>) orderData.get("ERROR");
                if (data.get(0).get("MESSAGE") != null) {
                    Toast.makeText(this, "Invalid email or password.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    void handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                // Initial results replace the current list
                dealList.flushAdapter();
            // 1001 falls through here after flushing, so both cases append items, either from the
            // JSONARRAY of an OrderData or from an ArrayList directly, then redraw the list.
            case 1002:

                if (message.obj != null) {
                    if (message.obj instanceof OrderData) {
                        if (((OrderData) message.obj).get("JSONARRAY") != null) {
                            for (OrderData orderData : (ArrayList<OrderData>) ((OrderData) message.obj).get("JSONARRAY")) {
                                dealList.addItem(orderData, campaignMode);

                            }
                        }
                    } else if (message.obj instanceof ArrayList) {
                        dealList.addItems((ArrayList<OrderData>) message.obj, null, campaignMode);
                    }
                }
                dealList.refresh();
                break;

            // 1003 carries a ContentState that updates the loading and no-content views.
            case 1003:
                if (message.obj instanceof ContentState) {
                    setContentState((ContentState) message.obj);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(View item, int position) {
        // Slide positions match the application's item list filled in addDealsToSlideShow; a
        // non-null intent switches the list to that campaign.
        Intent intent = buildCampaignIntent(MakanDealApplication.getInstance().getItem(position));
        if (intent != null) {
            loadCampaign(intent.getExtras());
        }

    }

    @Override
    public void setContentState(ContentState status) {
        // Every state hides the loading bar first.
        loadingBar.setVisibility(View.GONE);
        switch (status) {

            case HAVE_CONTENT:
                noContentText.setVisibility(View.GONE);
                noContentImage.setVisibility(View.GONE);
                dealList.setListVisibility(View.VISIBLE);
                break;

            // NO_CONNECTION sets its message and falls through into NO_CONTENT, which makes the
            // message visible.
            case NO_CONNECTION:
                noContentText.setText(R.string.noConnectionMsg);
                noContentImage.setVisibility(View.GONE);

            case NO_CONTENT:
                noContentText.setVisibility(View.VISIBLE);
                noContentImage.setVisibility(View.VISIBLE);

            default:
                break;

        }
    }

    @Override
    public void onSuccess(OrderData result, int operation, Bundle originalArguments) {
        Message message = new Message();
        // Operations 1001, 1002 and 1052 share one path: REQUEST_TYPE INITIAL becomes message 1001
        // and ADDITIONAL becomes 1002, with the result as payload, and 1001 first empties the
        // list. Nothing is sent unless both result and arguments are non-null.
        switch (operation) {
            case 1001:
                dealList.flushAdapter();
            case 1002:
            case 1052:
                if (result != null && originalArguments != null) {
                    // REQUEST_TYPE must be in the bundle, since its value is compared directly.
                    if (originalArguments.getString("REQUEST_TYPE").equals("INITIAL")) {
                        message.what = 1001;
                    } else if (originalArguments.getString("REQUEST_TYPE").equals("ADDITIONAL")) {
                        message.what = 1002;
                    }

                    message.obj = result;
                    handler.sendMessage(message);
                }
                break;

            // Slideshow results are added only when the request bundle holds Campaign_Event.
            case 1050:
                if (originalArguments != null && originalArguments.get("Campaign_Event") != null) {
                    addDealsToSlideShow(result);
                }
                break;

            case 1051:
                // The result goes to the base class's onDataLoaded and is then posted as message
                // 101.
                super.onDataLoaded(result, operation, originalArguments, true);
                message.what = 101;
                message.obj = result;
                handler.sendMessage(message);
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        // a failed request leaves the list to the no-connection view; pulling down tries again
        dealList.setRefreshEnabled(true);
        Message message = new Message();
        message.what = 1003;
        message.obj = ContentState.NO_CONNECTION;
        handler.sendMessage(message);
    }

    @Override
    public void onResult(boolean isRegistered, Bundle originalBundle) {
        // The user info is refreshed whatever isRegistered holds.
        AuthManager.getInstance().refreshUserInfo(this, false);
    }

    @Override
    public void refresh() {
        // The current item count decides the next page in loadMoreDeals or loadMoreFilteredDeals.
        int itemCount = dealList.getItemCount();
        if (campaignMode) {
            loadMoreFilteredDeals(itemCount);
        } else {
            loadMoreDeals(itemCount);
        }
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh reloads page 1 of the campaign results while a campaign is shown or a
        // load is running, and page 1 of plain deals otherwise.
        if (dealList == null || (dealList != null) && (dealList.getLoading() || campaignMode)) {
            loadInitialResults();
        } else {
            MakanDealApplication.currentPage = 1;
            loadInitialDeals();
        }
    }

    @Override
    public void onEmpty() {
        // The drawer is rebuilt and this screen's item, 102, reselected; then GCM registration is
        // queued for when the device is online, and a failure is only printed.
        refreshDrawer();
        selectDrawerItem(getSelectedItemId());
        try {
            new GcmRegistrar().registerWhenOnline(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    int getNavMode() {
        return 0;
    }

    @Override
    SearchMode getSearchMode() {
        return SearchMode.ALL;
    }

    @Override
    int getSelectedItemId() {
        return 102;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only an OK answer to requestCode 111 that has extras is handled here; every other result
        // goes to the base class.
        if (resultCode == RESULT_OK && requestCode == this.requestCode
                && result != null && result.getExtras() != null) {
            Bundle extras = result.getExtras();
            // FROM_FILTER only redraws the list with its current items.
            if (extras.getBoolean("FROM_FILTER")) {
                dealList.refresh();
            } else if (!extras.getBoolean("ISCAMPAIGN")) {
                // A category choice leaves campaign mode, fills the list from the application's
                // stored results and loads the page for the category read under FLITERBY.
                campaignMode = false;
                filterName = extras.getString("FILTERNAME");
                AnalyticsManager.getInstance(this).trackScreen(filterName);

                filterBy = extras.getInt("FLITERBY");
                dealList.flushAdapter();
                dealList.addItems(MakanDealApplication.getInstance().getResults(), null, false);
                dealList.loadPage(filterBy, true);
                dealList.refresh();
                categoryButton.setText(filterName);
            } else {
                loadCampaign(extras);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View listItem, int position, long id) {
        // the position counts the list's header row, so the deal is looked up through the list
        OrderData item = (OrderData) parent.getItemAtPosition(position);
        if (item.get("ENTITY_ID") != null) {

            Bundle arguments = new Bundle();
            arguments.putString("ENTITY_ID", item.get("ENTITY_ID").toString());
            // UDROPSHIP_VENDOR must be set whenever ENTITY_ID is, since toString is called on it.
            arguments.putString("VENDOR_ID", item.get("UDROPSHIP_VENDOR").toString());
            navigateTo(Destination.DEAL_PAGE, arguments);

        }
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // Both buttons pass requestCode, so their screens' answers return to onActivityResult.
        switch (v.getId()) {
            case R.id.categoryButton:
                args.putString("VIEWNAME", getClass().getName());
                args.putInt("REQUEST_CODE", requestCode);
                navigateTo(Destination.CATEGORY_PAGE, args);
                break;

            case R.id.filtersButton:
                args.putInt("REQUEST_CODE", requestCode);
                navigateTo(Destination.FILTER, args);
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Data held by MakanDealApplication is cleared once the activity is destroyed.
        MakanDealApplication.getInstance().clearAll();
    }

}
