// The maker's string helper.
package com.solmetia.utils;

public class StrUtil {
	/** A mainland China mobile number: 11 digits starting with 1. */
	public static boolean isMobileNo(String mobile) {
		return mobile.matches("1\\d{10}");
	}
}
