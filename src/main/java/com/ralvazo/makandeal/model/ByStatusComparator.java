/*
 * Orders OrderData by statusIndex, the position of STATUS in OrderData's code list; an unset
 * status is -1 and sorts first.
 */
package com.ralvazo.makandeal.model;

import java.util.Comparator;

final class ByStatusComparator implements Comparator<OrderData> {
	public int compareStatus(OrderData p1, OrderData p2) {
		return p1.statusIndex.compareTo(p2.statusIndex);
	}
	
	@Override
	public int compare(OrderData p1, OrderData p2) {
		return compareStatus(p1, p2);
	}
}
