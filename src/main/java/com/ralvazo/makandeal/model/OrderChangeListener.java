/*
 * Called with the order and the key after each OrderData.put.
 */
package com.ralvazo.makandeal.model;

public interface OrderChangeListener {
	public void onChanged(OrderData order, String key);
}
