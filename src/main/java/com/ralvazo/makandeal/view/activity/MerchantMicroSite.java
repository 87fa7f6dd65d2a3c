/*
 * Hosts a merchant's pages as tabs over a ViewPager inside a ScrollView, with a banner and the
 * vendor name above them. The tab fragments get their data through this activity. registerFragment
 * adds a fragment's ApiCallback to a shared list and either replays a cached result or starts the
 * request named by CONTENT_ID. onSuccess caches the first result for each FragmentName and passes
 * a merged copy to every registered callback, and a result with DOWNLOAD_STAGE 20 also fills the
 * vendor name and banner. Pages report their heights through setPagerHeight, which sizes the pager
 * to the tallest page so far.
 */
package com.ralvazo.makandeal.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvazo.library.http.ApiCallback;
import com.ralvazo.library.cache.AppInitializer;
import com.ralvazo.library.slidingTab.SlidingTabDividerLayout;
import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.adapter2.MerchantPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MerchantMicroSite extends NavDrawerActivity {
	private SlidingTabDividerLayout tabLayout = null;
	private ViewPager viewPager = null;
	private MerchantPagerAdapter pagerAdapter = null;
	private String vendorId = "";
	private String entityId = "";
	private String vendorName = "";
	private ImageView bannerImage = null;
	private TextView vendorNameText = null;
	private ScrollView scrollView = null;
	/**
	 * Holds ApiCallback objects, each added once; every result goes to all of them, so each must
	 * pick out its own by the arguments.
	 */
	private ArrayList fragmentListeners = new ArrayList();
	/**
	 * Maps a FragmentName to the first OrderData received for it; later results for the same name
	 * do not replace it.
	 */
	private HashMap fragmentResults = new HashMap();

	/**
	 * Tallest height passed to setPagerHeight so far; starts at 0.
	 */
	int maxHeight;

	@Override
	int getNavMode() {
		return 0;
	}

	@Override
	SearchMode getSearchMode() {
		return null;
	}

	@Override
	int getSelectedItemId() {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_site);
		if(getIntent()!= null && getIntent().getExtras()!=null){
			Bundle arguments = getIntent().getExtras();
			vendorId = arguments.getString("VENDOR_ID");
			entityId=arguments.getString("ENTITY_ID");
		}

		scrollView = (ScrollView) findViewById(R.id.scrollViewId);
		tabLayout = (SlidingTabDividerLayout) findViewById(R.id.slidingTabLayout);
		tabLayout.setDistributeEvenly(true);
		tabLayout.setTabViewIds(R.layout.custom_tab_layout,
				R.id.tabTitle);
		tabLayout.setCustomTabColorizer(new MerchantTabListener(this));

		// The pager's fragments get vendorId and entityId as read from the launch extras.
		pagerAdapter = new MerchantPagerAdapter(getSupportFragmentManager(),getResources(),vendorId,entityId);
		viewPager = (ViewPager) findViewById(R.id.viewPagerID);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);

		bannerImage = (ImageView) findViewById(R.id.merchantSiteImg);
		vendorNameText = (TextView) findViewById(R.id.merchantName);
	}

	public void loadFragment( Bundle bundle,int operation,boolean showDialog) {

		startTask(operation, 0,bundle, showDialog);

	}

	// Serves a cached result to the listeners, or starts loading it
	public void registerFragment(Bundle arguments, ApiCallback callBack){
		if(!fragmentListeners.contains(callBack)){
			fragmentListeners.add(callBack);
		}
		String fragmentName = arguments.getString("FragmentName");
		// A cached result goes to every listener, not just the caller, with operation 0, as a
		// merged copy like onSuccess hands out, so listeners do not change the cache.
		if(fragmentResults.containsKey(fragmentName)){
			OrderData orderData = new OrderData().mergeFrom((OrderData) fragmentResults.get(fragmentName));
			for(Object obj:fragmentListeners){
				((ApiCallback)obj).onSuccess(orderData, 0, arguments);
			}
		}else {
			// With no cached result, the request's operation is the bundle's CONTENT_ID, and a
			// dialog shows only when LOADING is true.
			loadFragment(arguments,arguments.getInt("CONTENT_ID"),arguments.getBoolean("LOADING",false));
		}
	}

	@Override
	void handleMessage(Message message) {

	}

	@Override
	public void onSuccess(OrderData result, int operation,
			Bundle originalArguments) {
		// Only requests started with LOADING go through the base class's onDataLoaded.
		if(originalArguments.getBoolean("LOADING")){
			super.onDataLoaded(result, operation, originalArguments, true);
		}
		String fragmentName = originalArguments.getString("FragmentName");



		// Stage 20 carries the vendor header: the name is kept for openMap and shown, and the
		// banner loads only for a non-empty URL; otherwise the image is hidden.
		if(originalArguments.getInt("DOWNLOAD_STAGE") == 20){
			vendorName = (String) result.get("VENDOR_NAME");
			vendorNameText.setText((String) result.get("VENDOR_NAME"));

			String banner = (String)result.get("VENDOR_BANNER");
			if(banner != null && !banner.equals("")){
				bannerImage.setVisibility(View.VISIBLE);
				AppInitializer
						.getInstance(this)
						.displayImage((String) result.get("VENDOR_BANNER"),
								bannerImage, ScaleType.CENTER_CROP, false);
			}else{
				bannerImage.setVisibility(View.GONE);
			}
		}

		if(!fragmentResults.containsKey(fragmentName)){
			fragmentResults.put(fragmentName, result);
		}
		// Each listener gets the same merged copy, so the cached entry stays apart from what they
		// receive.
		OrderData copy = new OrderData().mergeFrom(result);
		for(Object obj:fragmentListeners){
			((ApiCallback)obj).onSuccess(copy, operation, originalArguments);
		}
	}

	public void openMap(String address, String shopName) {

		Bundle arguments = new Bundle();
		arguments.putString("ADDRESS", address);
		// The shop name sent to the map is vendorName, which the stage-20 result fills.
		arguments.putString("SHOPNAME", vendorName);
		navigateTo(Destination.MAP, arguments);
	}

	// The pager only grows to the tallest page reported so far
	public void setPagerHeight(int height) {

		// Example: heights 400 then 250 leave the pager at 400; a later 500 grows it to 500. Each
		// call then scrolls back to the top.
		if (maxHeight < height) {
			maxHeight = height;
		}
		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		layoutParams.height = maxHeight;
		viewPager.setLayoutParams(layoutParams);
		viewPager.setPadding(0, 0, 0, 10);
		scrollView.smoothScrollTo(0, 0);
	}

	public void scrollToTop(){
		// scrollView is null until onCreate looks it up.
		if(scrollView != null){
			scrollView.smoothScrollTo(0, 0);
		}

	}

}
