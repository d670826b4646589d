// Written from its callers: the maker's com.solmetia HTTP method names (missing from the first commit).
package com.solmetia.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
