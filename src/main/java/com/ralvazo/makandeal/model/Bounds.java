/*
 * Integer minimum and maximum that can only be read; both start at 0.
 */
package com.ralvazo.makandeal.model;

public class Bounds {
	private int min;
	private int max;
	
	public int getMin() {
		return min;
	}
	
	public int getMax() {
		return max;
	}
}
