package com.ralvazo.makandeal.view.activity;

import com.ralvazo.makandeal.callback.ContentState;

/**
 * Maps ContentState ordinals to switch indexes 1 to 3; each entry catches NoSuchFieldError on its
 * own so a missing constant leaves its slot at 0.
 */
class StatusSwitchMap
{
	static final int[] STATUS_INT= new int[ContentState.values().length];
	static {
		try {
			STATUS_INT[ContentState.HAVE_CONTENT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			STATUS_INT[ContentState.NO_CONNECTION.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			STATUS_INT[ContentState.NO_CONTENT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

	}}
