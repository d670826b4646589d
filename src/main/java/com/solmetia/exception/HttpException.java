// Written from its callers: the maker's com.solmetia HTTP error (missing from the first commit).
package com.solmetia.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
