/*
 * Content states that ContentListener.setContentState receives.
 */
package com.ralvazo.makandeal.callback;

public enum ContentState {
	HAVE_CONTENT,
	NO_CONTENT, 
	NO_CONNECTION
}
