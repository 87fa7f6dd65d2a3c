package com.ralvazo.makandeal.view.activity;

/**
 * Represents a cart action.
 */
public enum CartAction
{
	/**
	 * Cart operations; CartActionSwitchMap gives every constant except INIT_CART a switch index.
	 */
	INIT_CART,
	CHANGE_QUANTITY,
	REMOVE_CART,
	REFRESH_COUPON;
	}
