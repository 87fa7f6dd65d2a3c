package com.ralvazo.library.http;

/**
 * HTTP verbs an ApiTask can send; the name is used as the request method.
 */
public enum HttpMethod {
	/**
	 * Constant names must stay exact HTTP verbs, since name() is passed to setRequestMethod.
	 */
	GET,
	POST,
	PUT,
	DELETE
}
