/*
 * Orders OrderData by regionId, which OrderData.put sets from a REGION_ID string and which stays
 * -1 until then.
 */
package com.ralvazo.makandeal.model;

import java.util.Comparator;

final class ByRegionComparator implements Comparator<OrderData> {

	@Override
	public int compare(OrderData p1, OrderData p2) {
		return compareRegion(p1, p2);
	}

	public int compareRegion(OrderData p1, OrderData p2) {
		return p1.regionId.compareTo(p2.regionId);
	}
}
