/*
 * Sends Google Analytics hits for screens, events, notifications and ecommerce orders through one
 * shared instance. getTracker builds one Tracker per TrackerType on first use and caches it, and
 * every track method sends through it. Screen, event and notification hits go out only when
 * AppUtils.isWwwEnabled() returns true. trackOrder stores the order id that later trackItem calls
 * put on their item hits, so an order has to be tracked before its items.
 */
package com.ralvazo.makandeal.api;

import android.app.Application;
import android.content.Context;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.ralvazo.makandeal.util.AppUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics management singleton
 *
 */
public class AnalyticsManager extends Application {
	private static AnalyticsManager instance = null;
	private static Context appContext = null;
	/**
	 * Cache of Tracker by TrackerType, filled by getTracker so each type is built once.
	 */
	private HashMap trackers = new HashMap();
	
	private final String trackingId = "UA-XXXXXXXX-X";
	private final TrackerType defaultTrackerType = TrackerType.APP_TRACKER;
	private final String screenName = "Purchase Deals";
	private String orderId = "";
	GoogleAnalytics analytics;

	private AnalyticsManager(Context context) {
		super();
		System.out.println("%%%% context 22= " + context);
		if (analytics == null)
			analytics = GoogleAnalytics.getInstance(context);
		this.appContext = context;
	}

	/**
	 * Get singleton instance
	 * @return Singleton instance
	 */
	public static AnalyticsManager getInstance(Context context) {
		// Each call replaces the shared context, even after the instance exists; the
		// GoogleAnalytics object still uses the context from the first call.
		appContext = context;
		if (AnalyticsManager.instance == null)
			AnalyticsManager.instance = new AnalyticsManager(context);
		return AnalyticsManager.instance;
	}
	
	/**
	 * Each hit is sent to the ecommerce tracker, and to the app tracker too when that one reports
	 * to another property; with one tracking id for both, a second send would count it twice.
	 */
	private void sendAll(Map map) {
		Tracker appTracker = getTracker(TrackerType.APP_TRACKER);
		Tracker ecommerceTracker = getTracker(TrackerType.ECOMMERCE_TRACKER);
		
		// getTracker builds both APP_TRACKER and ECOMMERCE_TRACKER from trackingId, so their ids
		// match and the hit goes out once, through the ecommerce tracker.
		if (!String.valueOf(appTracker.get("&tid")).equals(ecommerceTracker.get("&tid")))
			appTracker.send(map);
		ecommerceTracker.send(map);
	}
	
	/**
	 * Get tracker for different purpose, refer TrackerType for supported types
	 * @param trackerType Tracker type
	 * @return Tracker object corresponding to specified tracker type
	 * @see TrackerType
	 */
	synchronized public Tracker getTracker(TrackerType trackerType) {
		if (!trackers.containsKey(trackerType)) {
			Tracker tracker = null;
			System.out.println("%%%%% context =" + appContext);
			// The dispatch period is in seconds, so queued hits are sent about every 30 seconds.
			analytics.setLocalDispatchPeriod(30);
			// GLOBAL_TRACKER takes its settings from the global_tracker XML resource; the other
			// two types share trackingId.
			if (trackerType == TrackerType.GLOBAL_TRACKER) {
				tracker = analytics.newTracker(R.xml.global_tracker);
			} else {
				tracker = analytics.newTracker(trackingId);
			}
			tracker.enableAdvertisingIdCollection(true);
			trackers.put(trackerType,  tracker);
		}
		return (Tracker) trackers.get(trackerType);
	}

	public void trackOrder(OrderData od) {
		// With no order id nothing is sent, and orderId keeps its previous value.
		if (od == null || od.get("ORDER_ID") == null)
			return;

		orderId = od.get("ORDER_ID").toString();

		// GRAND_TOTAL must be present and hold decimal text, for example "25.50", which becomes
		// the revenue; tax and shipping are always sent as zero.
		sendAll(new HitBuilders.TransactionBuilder()
		.setTransactionId(orderId)
		.setRevenue(Double.valueOf(od.get("GRAND_TOTAL").toString()).doubleValue())
		.setTax(0.0)
		.setShipping(0.0)
		.build());
	}
	
	public void trackScreen(String screenName) {
		if (AppUtils.isWwwEnabled()) {
			Tracker tracker = getTracker(defaultTrackerType);

			// The screen name stays set on the shared app tracker, so later hits from that tracker
			// carry it too.
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder()
			.build());
		}
	}
	
	public void trackEvent(String action, String label) {		
		if (AppUtils.isWwwEnabled()) {
			// The category is always the fixed screenName field, not a name passed to trackScreen.
			getTracker(defaultTrackerType)
			.send(new HitBuilders.EventBuilder()
				.setCategory(this.screenName)
				.setAction(action)
				.setLabel(label)
			.build());
		}
	}
	
	public void trackItem(OrderData item) {
		// isWwwEnabled does not gate this method. NAME, SKU, PRICE and QTY must all be present,
		// QTY as whole-number text such as "2", and orderId is empty until trackOrder has run.
		sendAll(new HitBuilders.ItemBuilder()
		.setTransactionId(orderId)
		.setName(item.get("NAME").toString())
		.setSku(item.get("SKU").toString())
		.setCategory("Category")
		.setPrice(Double.valueOf(item.get("PRICE").toString()).doubleValue())
		.setQuantity(Integer.valueOf(item.get("QTY").toString()).intValue())
		.build());
	}
	
	public void trackNotification(String label, String message) {
		if (AppUtils.isWwwEnabled()) {
			getTracker(defaultTrackerType)
			.send(new HitBuilders.EventBuilder()
				.setCategory("Notification")
				.setAction(label)
				.setLabel(message)
				.build());
		}
	}
}
