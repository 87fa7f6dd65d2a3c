package com.ralvazo.makandeal.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.library.slidingTab.SlidingTabDividerLayout;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.adapter2.DetailPagerAdapter;
import com.ralvazo.makandeal.api.AnalyticsManager;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.ralvazo.makandeal.view.MakanDealApplication;
import com.ralvazo.makandeal.view.fragment.LocationListFragment;

import java.util.ArrayList;

/**
 * One deal in tabs (about, details, locations). The fragments send their requests through this
 * page, and every result is handed to every registered fragment, which keeps only its own.
 */
public class DealPage extends NavDrawerActivity implements View.OnClickListener {
	private SlidingTabDividerLayout tabLayout = null;
	private ViewPager viewPager = null;
	private DetailPagerAdapter pagerAdapter = null;
	private View buyButton = null;
	private String entityId = "";
	private String vendorId = "";
	private String preloadedImage = "";
	private OrderData dealData = null;
	/**
	 * Each callback is added once. This class never removes one.
	 */
	private ArrayList fragmentListeners = new ArrayList();

	@Override
	int getNavMode() {
		return 1;
	}

	@Override
	SearchMode getSearchMode() {
		return SearchMode.NO_SEARCH;
	}

	@Override
	int getSelectedItemId() {
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_page);
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle arguments = getIntent().getExtras();
			// A deal link from the splash page carries its key as "url" instead of ENTITY_ID.
			entityId = arguments.getString("ENTITY_ID", arguments.getString("url", ""));
			vendorId = arguments.getString("VENDOR_ID", "");
		}

		// A deal already in the listing is shown at once, without waiting for its request.
		dealData = MakanDealApplication.getInstance().getDealById(entityId);
		// Without a cached deal, preloadedImage stays empty and vendorId keeps the intent's value
		// until setDealData.
		if (dealData != null) {
			preloadedImage = dealData.getOrDefault("IMAGE_URL", "").toString();
			// A VENDOR_ID from the intent wins over the cached deal's vendor.
			if (vendorId.equals(""))
				vendorId = dealData.getOrDefault("UDROPSHIP_VENDOR", "").toString();
		}

		getSupportActionBar().setTitle("Deal");
		AnalyticsManager.getInstance(this).trackScreen("Deal Page");

		buyButton = findViewById(R.id.buyNowBtn);
		// The page handles the buy button itself, in onClick.
		buyButton.setOnClickListener(this);

		tabLayout = (SlidingTabDividerLayout) findViewById(R.id.slidingTabLayout);
		tabLayout.setDistributeEvenly(true);
		tabLayout.setCustomTabColorizer(new DealTabProvider(this));

		// The locations tab is made when first shown: a deal opened without its vendor (a link) has it by then
		pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), entityId, vendorId) {
			@Override
			public Fragment getItem(int position) {
				// Other positions come from DetailPagerAdapter, which got the vendorId known at
				// construction.
				return (position == 2) ? LocationListFragment.newInstance(vendorId) : super.getItem(position);
			}
		};
		viewPager = (ViewPager) findViewById(R.id.viewPagerID);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
	}

	@Override
	void handleMessage(Message msg) {
	}

	// Sends a fragment's request; the fragment then gets every result this page receives.
	public void registerFragment(Bundle arguments, ApiCallback callBack) {
		// The callback is added before the request starts, so it is in the list when the reply
		// arrives.
		setApiCallback(callBack);
		// A missing CONTENT_ID gives request id 0. LOADING defaults to false.
		startTask(arguments.getInt("CONTENT_ID"), 0, arguments, arguments.getBoolean("LOADING", false));
	}

	public void setApiCallback(ApiCallback callBack) {
		// Registering the same callback twice still delivers each result to it once.
		if (!fragmentListeners.contains(callBack)) {
			fragmentListeners.add(callBack);
		}
	}

	@Override
	public void onSuccess(OrderData result, int operation, Bundle originalArguments) {
		// The page handles the result before the fragments, using LOADING from the request's own
		// bundle.
		super.onDataLoaded(result, operation, originalArguments, originalArguments.getBoolean("LOADING", false));
		// Iterating a copy lets a callback register another during delivery without a
		// ConcurrentModificationException. The new one gets the next result, not this one.
		for (Object obj : fragmentListeners.toArray()) {
			((ApiCallback) obj).onSuccess(result, operation, originalArguments);
		}
	}

	public OrderData getDealData() {
		return dealData;
	}

	public void setDealData(OrderData deal) {
		// deal must not be null. A vendor already known from the intent or the cache is kept.
		dealData = deal;
		if (vendorId.equals(""))
			vendorId = deal.getOrDefault("UDROPSHIP_VENDOR", "").toString();
	}

	public String getPreloadedImage() {
		return preloadedImage;
	}

	// Only a saleable deal shows the buy button.
	public void setSaleable(boolean saleable) {
		// GONE also gives up the button's space in the layout.
		buyButton.setVisibility(saleable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Bundle arguments = new Bundle();
		arguments.putString("ENTITY_ID", entityId);
		arguments.putString("VENDOR_ID", vendorId);
		// Without dealData, TYPE_ID and VENDOR_NAME are left out of the arguments.
		if (dealData != null) {
			arguments.putString("TYPE_ID", dealData.getOrDefault("TYPE_ID", "").toString());
			arguments.putString("VENDOR_NAME", dealData.getOrDefault("VENDOR_NAME", "").toString());
		}
		navigateTo(Destination.SELECT_DEAL, arguments);
	}

	public void showFinePrint() {
		Bundle arguments = new Bundle();
		arguments.putString("ENTITY_ID", entityId);
		navigateTo(Destination.FINEPRINT, arguments);
	}

	// The vendor's deals as a list
	public void openMerchantStore() {
		Intent intent = new Intent(this, MerchantStorePage.class);
		intent.putExtra("VENDOR_ID", vendorId);
		if (dealData != null)
			intent.putExtra("VENDOR_NAME", dealData.getOrDefault("VENDOR_NAME", "").toString());
		startActivity(intent);
	}

	// The vendor's micro site
	public void showOtherDeals() {
		Bundle arguments = new Bundle();
		arguments.putString("VENDOR_ID", vendorId);
		arguments.putString("ENTITY_ID", entityId);
		navigateTo(Destination.MERCHANT_VIEW, arguments);
	}

	// The map is titled with the deal's vendor, as MerchantMicroSite titles it
	public void openMap(String address, String shopName) {
		Bundle arguments = new Bundle();
		arguments.putString("ADDRESS", address);
		// With a deal loaded, its VENDOR_NAME overrides shopName. shopName is used only when there
		// is no deal or the deal lacks VENDOR_NAME.
		arguments.putString("SHOPNAME", (dealData != null) ? dealData.getOrDefault("VENDOR_NAME", shopName).toString() : shopName);
		navigateTo(Destination.MAP, arguments);
	}

	public void shareOnFacebook() {
		share("com.facebook.katana", "Facebook");
	}

	public void shareOnWhatsApp() {
		share("com.whatsapp", "WhatsApp");
	}

	public void shareOnTwitter() {
		share("com.twitter.android", "Twitter");
	}

	// Shares the deal's name and its link, which AppUtils.urlDecoder turns back into the entity id.
	private void share(String packageName, String appName) {
		String name = (dealData != null) ? dealData.getOrDefault("NAME", "").toString() : "";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// setPackage limits the share to that one app. If it is not installed, startActivity
		// throws ActivityNotFoundException, which is handled below.
		intent.setPackage(packageName);
		// For entity 123 the text is the name, a space, then the mobile url followed by /123.html.
		// With no deal loaded the text starts with the space.
		intent.putExtra(Intent.EXTRA_TEXT, name + " " + AppUtils.getMobileUrl() + "/" + entityId + ".html");
		try {
			startActivity(intent);
			// Tracked only after startActivity returns, so a missing app logs no share.
			AnalyticsManager.getInstance(this).trackEvent("Share", appName);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, appName + " is not installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
