// The maker's HTTP answer: result holds the body of a successful request.
package com.solmetia.http;

public class ResponseInfo<T> {
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
