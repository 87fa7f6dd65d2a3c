/*
 * Key for AnalyticsManager's tracker cache; only GLOBAL_TRACKER is configured from an XML
 * resource.
 */
package com.ralvazo.makandeal.api;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER,
}
