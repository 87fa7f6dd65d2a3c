/*
 * Keyed attribute store for orders, cart items and user details. put stores a value and, for
 * STATUS, VALID_TO and REGION_ID strings, also sets the sort fields that the three shared
 * comparators read, then notifies the change listener if one is set. mergeFrom copies another
 * store key by key through put, and toBundle copies values of the supported types into a Bundle.
 */
package com.ralvazo.makandeal.model;

import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class OrderData {
	/**
	 * Shared comparators for sorting by status, by validTo with the latest first, and by region.
	 */
	public static Comparator statusComparator = new ByStatusComparator();
	public static Comparator dateComparator = new ByValidToComparator();
	public static Comparator regionComparator = new ByRegionComparator();
	
	/**
	 * A status string's position here becomes statusIndex, so "R" sorts as 2.
	 */
	private final String[] statusCodes = { "A", "E", "R", "L", "S" };
	private HashMap attributes = null;
	private OrderChangeListener listener = null;
	private int filterId;
	
	/* Sorting related variables */
	Integer statusIndex = -1;
	Integer regionId = -1;
	private boolean expired = false;
	Date validTo = null;
	
	/* Display properties */
	private boolean selected = false; // Mark the item if selected by user
	
	public OrderData() {
		attributes = new HashMap();
	}
	
	private void setStatus(String status) {
		// A status that matches none of the codes leaves statusIndex unchanged, or -1 if it was
		// never set.
		for (int i = 0; i < statusCodes.length; i++)
			if (status.equals(statusCodes[i])) {
				statusIndex = i;
				break;
				}
	}

	private void parseValidTo(String validTo) {
		try {
			Calendar cal = Calendar.getInstance();
			Calendar today = null;
			// Expects year-month-day text separated by dashes; text that cannot be parsed is
			// printed and leaves validTo and expired unchanged.
			Date d = (new SimpleDateFormat("yyyy-MM-dd")).parse(validTo);
			cal.setTime(d);
			this.validTo = d;
			// Marks the order expired once today is less than a month before validTo or later;
			// nothing resets expired to false.
			cal.add(Calendar.MONTH, -1);
			today = Calendar.getInstance();
			if (today.after(cal))
				expired = true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public int getFilterId() {
		return filterId;
	}

	public OrderData mergeFrom(OrderData other) {
		String key = null;
		// Copies through put, so the sort fields and listener calls are updated for each key, and
		// existing keys are overwritten.
		for (Object o : other.keys()) {
			key = (String) o;
			put(key, other.get(key));
		}
		return this;
	}
	
	public Object getOrDefault(String key, Object defValue) {
		Object val = null;
		// A key mapped to null also yields defValue.
		return ((val = attributes.get(key)) != null)? val : defValue;
	}

	public void setFilterId(int id) {
		this.filterId = id;
	}

	/**
	 * Remove named key attribute 
	 * @param key Key name of attribute
	 * @return <code>true<code> if key is found and successfully removed, 
	 * otherwise return <code>false</code>
	 */
	public boolean remove(String key) {
		boolean ret = false;
		// Checks get first, so a key that holds null reports false and is not removed.
		if (get(key) != null) {
			if (attributes.remove(key) != null) {
				ret = true;
			}
		}
		return ret;
	}
	
	public Object get(String key) {
		return attributes.get(key);
	}

	/**
	 * Takes over the given user details, as mergeFrom does.
	 */
	public void setUserInfo(OrderData info) {
		mergeFrom(info);
	}
	
	public void toggleSelected() {
		selected = !selected;
	}
	
	public void put(String key, Object val) {
		// The sort fields change only for String values; REGION_ID text that is not an integer
		// throws NumberFormatException before anything is stored.
		if (key.equals("STATUS") && val instanceof String)
			setStatus((String) val);
		
		if (key.equals("VALID_TO") && val instanceof String) 
			parseValidTo((String) val);

		if (key.equals("REGION_ID") && val instanceof String) 
			this.regionId = Integer.valueOf((String)val);
		
		attributes.put(key, val);
		// The listener is notified even when the new value equals the old one.
		if (listener != null)
			listener.onChanged(this,  key);
	}

	public boolean isSelected() {
		return selected;
	}

	public void clear() {
		// Only the attributes are cleared; statusIndex, regionId, validTo, expired and selected
		// keep their values.
		attributes.clear();
	}
	
	public Set keys() {
		return attributes.keySet();
	}

	public Bundle toBundle() {
		Bundle b = new Bundle();
		
		for (Object o : keys()) {
			String key = (String) o;
			// Values of other types, such as a nested OrderData, are left out of the Bundle, and
			// an ArrayList is stored as a list of strings.
			if (get(key) instanceof String)
				b.putString(key, get(key).toString());
			else if (get(key) instanceof Boolean)
				b.putBoolean(key, (Boolean) get(key));
			else if (get(key) instanceof Integer)
				b.putInt(key, (Integer) get(key));
			else if (get(key) instanceof Double)
				b.putDouble(key, (Double)get(key));
			else if (get(key) instanceof ArrayList) 
				b.putStringArrayList(key,  (ArrayList<String>) get(key));
		}
		return b;
	}
}
