// Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption): the stand-in has one kind of fix, so options change nothing.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	/**
	 * Ignored here; in the Baidu SDK, a span of 1000 ms or more repeats fixes.
	 */
	public void setScanSpan(int scanSpan) {
	}
}
