/*
 * Maps the ordinals of three CartAction values to switch indexes 1 to 3. INIT_CART is not
 * assigned, so its slot stays 0, and each assignment catches NoSuchFieldError on its own.
 */
package com.ralvazo.makandeal.view.activity;

class CartActionSwitchMap
{
	  static final int[] CART_ACTION=new int[CartAction.values().length];
	static {
	    try {
	    	CART_ACTION[CartAction.REMOVE_CART.ordinal()] = 1;
	    } catch (NoSuchFieldError e) {}
	    
	    try {
	    	CART_ACTION[CartAction.CHANGE_QUANTITY.ordinal()] = 2;
	    } catch (NoSuchFieldError e) {}
	    
	    try {
	    	CART_ACTION[CartAction.REFRESH_COUPON.ordinal()] = 3;
	    } catch (NoSuchFieldError e) {}
	    

}}
