// The maker's request parameters: name/value pairs for the URL query and for a POST's body.
package com.solmetia.http;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final List<Map.Entry<String, String>> queryStringParams = new ArrayList<Map.Entry<String, String>>();
	private final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new SimpleEntry<String, String>(name, value));
	}

	/** In the order added; each entry prints as name=value. */
	public List<Map.Entry<String, String>> getQueryStringParams() {
		return queryStringParams;
	}

	/** Sent form-encoded in a POST's body, not in the URL. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new SimpleEntry<String, String>(name, value));
	}

	public List<Map.Entry<String, String>> getBodyParams() {
		return bodyParams;
	}
}
