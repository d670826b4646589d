// Written from its callers: the maker's com.solmetia HTTP answer (missing from the first commit).
package com.solmetia.http;

public class ResponseInfo<T> {
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
