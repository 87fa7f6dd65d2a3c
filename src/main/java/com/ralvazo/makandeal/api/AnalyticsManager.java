package com.ralvazo.makandeal.api;

import android.app.Application;
import android.content.Context;

import com.ralvazo.makandeal.R;
import com.ralvazo.makandeal.model.OrderData;
import com.google.android.gms.analytics.p;
import com.google.android.gms.analytics.q;
import com.google.android.gms.analytics.t;
import com.google.android.gms.analytics.u;
import com.google.android.gms.analytics.x;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics management singleton
 *
 */
public class AnalyticsManager extends Application {
	/**
	 * Singleton; appContext is replaced on every getInstance call.
	 */
	private static AnalyticsManager instance = null;
	private static Context appContext = null;
	private HashMap trackers = new HashMap();
	
	private final String trackingId = "UA-XXXXXXXX-X";
	private final TrackerType defaultTrackerType = TrackerType.APP_TRACKER;
	private final String screenName = "Purchase Deals";
	private String orderId = "";
	com.google.android.gms.analytics.l analytics;

	/**
	 * The analytics instance is bound to the context from the first call only.
	 */
	private AnalyticsManager(Context context) {
		super();
		System.out.println("%%%% context 22= " + context);
		if (analytics == null)
			analytics = com.google.android.gms.analytics.l.a(context);
		this.appContext = context;
	}

	/**
	 * Get singleton instance
	 * @return Singleton instance
	 */
	public static AnalyticsManager getInstance(Context context) {
		appContext = context;
		if (AnalyticsManager.instance == null)
			AnalyticsManager.instance = new AnalyticsManager(context);
		return AnalyticsManager.instance;
	}
	
	/**
	 * Each hit is sent to both the app and ecommerce trackers.
	 */
	private void sendAll(Map map) {
		x appTracker = getTracker(TrackerType.APP_TRACKER);
		x ecommerceTracker = getTracker(TrackerType.ECOMMERCE_TRACKER);
		
		appTracker.a(map);
		ecommerceTracker.a(map);
	}
	
	/**
	 * Get tracker for different purpose, refer TrackerType for supported types
	 * @param trackerType Tracker type
	 * @return Tracker object corresponding to specified tracker type
	 * @see TrackerType
	 */
	synchronized public x getTracker(TrackerType trackerType) {
		if (!trackers.containsKey(trackerType)) {
			x tracker = null;
			System.out.println("%%%%% context =" + appContext);
			analytics.b(30);
			if (trackerType == TrackerType.GLOBAL_TRACKER) {
				tracker = analytics.a(R.xml.global_tracker);
			} else {
				tracker = analytics.a(trackingId);
			}
			tracker.c(true);
			trackers.put(trackerType,  tracker);
		}
		return (x) trackers.get(trackerType);
	}

	/**
	 * Stores orderId for later trackItem hits; an order without ORDER_ID sends nothing.
	 */
	public void trackOrder(OrderData od) {
		if (od == null || od.get("ORDER_ID") == null)
			return;

		orderId = od.get("ORDER_ID").toString();

		sendAll(new u()
		.a(orderId)
		.a(Double.valueOf(od.get("GRAND_TOTAL").toString()).doubleValue())
		.b(0.0)
		.c(0.0)
		.a());
	}
	
	public void trackScreen(String screenName) {
		if (AppUtils.isWwwEnabled()) {
			x tracker = getTracker(defaultTrackerType);

			tracker.a(screenName);
			tracker.a(new p()
			.a());
		}
	}
	
	public void trackEvent(String category, String action) {		
		if (AppUtils.isWwwEnabled()) {
			getTracker(defaultTrackerType)
			.a(new q()
				.a(this.screenName)
				.b(category)
				.c(action)
			.a());
		}
	}
	
	/**
	 * Uses the orderId from the last trackOrder; NAME, SKU, PRICE and QTY must be present and
	 * numeric where needed.
	 */
	public void trackItem(OrderData item) {
		sendAll(new t()
		.a(orderId)
		.b(item.get("NAME").toString())
		.c(item.get("SKU").toString())
		.d("Category")
		.a(Double.valueOf(item.get("PRICE").toString()).doubleValue())
		.a(Integer.valueOf(item.get("QTY").toString()).intValue())
		.a());
	}
	
	public void trackNotification(String label, String message) {
		if (AppUtils.isWwwEnabled()) {
			getTracker(defaultTrackerType)
			.a(new q()
				.a("Notification")
				.b(label)
				.c(message)
				.a());
		}
	}
}
