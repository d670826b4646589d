// The maker's HTTP method names.
package com.solmetia.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
