// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation): only the city.
package com.baidu.location;

public class BDLocation {
	private final String city;

	public BDLocation(String city) {
		this.city = city;
	}

	/** The city name, or null when there was no fix. */
	public String getCity() {
		return city;
	}
}
