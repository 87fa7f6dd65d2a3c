/*
 * Builds a lookup from Destination ordinals to dense switch indexes 1 to 22, so that code can
 * switch on a page type by a small integer instead of by the enum. Each assignment has its own
 * try, so a NoSuchFieldError for one constant leaves only that slot unset. Any Destination
 * constant not assigned here keeps the default value 0.
 */
package com.ralvazo.makandeal.view.activity;

class PageTypeSwitchMap {
	/**
	 * The array is sized from Destination.values() when the class initialises, so every ordinal is
	 * a valid index. For example, the HOMEPAGE slot holds 1 and the THANKYOU_ONEBTN_DIALOG slot
	 * holds 22.
	 */
	static final int[] PAGE_TYPE=new int[Destination.values().length];
	static {
	    // The index values come from the order of these blocks, not from the enum's declaration
	    // order. A switch that must reach a new Destination needs a new block with the next
	    // number, 23.
	    try {
	    	PAGE_TYPE[Destination.HOMEPAGE.ordinal()] = 1;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.MAP.ordinal()] = 2;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.TERM_CONDITION.ordinal()] = 3;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.SIGN_IN.ordinal()] = 4;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.SIGN_UP.ordinal()] = 5;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.EARN_RM2.ordinal()] = 6;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.CONTACT_US.ordinal()] = 7;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.CATEGORY_PAGE.ordinal()] = 8;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.PASSCODE.ordinal()] = 9;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.FILTER.ordinal()] = 10;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.DEAL_PAGE.ordinal()] = 11;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.WISHLIST.ordinal()] = 12;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.VOUCHER.ordinal()] = 13;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.FINEPRINT.ordinal()] = 14;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.MERCHANT_VIEW.ordinal()] = 15;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.SELECT_DEAL.ordinal()] = 16;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.CART_VIEW.ordinal()] = 17;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.CREDIT.ordinal()] = 18;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.CHECKOUT.ordinal()] = 19;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.REDEEM_VIEW.ordinal()] = 20;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.RESET_DIALOG.ordinal()] = 21;
	    } catch (NoSuchFieldError e) {}
	    try {
	    	PAGE_TYPE[Destination.THANKYOU_ONEBTN_DIALOG.ordinal()] = 22;
	    } catch (NoSuchFieldError e) {}
}
}
