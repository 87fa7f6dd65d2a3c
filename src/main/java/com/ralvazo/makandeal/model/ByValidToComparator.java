/*
 * Orders OrderData by validTo, latest date first.
 */
package com.ralvazo.makandeal.model;

import java.util.Comparator;

final class ByValidToComparator implements Comparator<OrderData> {

	@Override
	public int compare(OrderData p1, OrderData p2) {
		return compareValidTo(p1, p2);
	}

	public int compareValidTo(OrderData p1, OrderData p2) {
		// If either date is missing the two count as equal, so an order without a date keeps its
		// place relative to the others.
		return (p1.validTo != null && p2.validTo != null) ? p2.validTo.compareTo(p1.validTo) : 0;
	}
}
