// The maker's HTTP error, handed to RequestCallBack.onFailure.
package com.solmetia.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
