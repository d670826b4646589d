// Written from its callers: the maker's com.solmetia toast helper (missing from the first commit).
package com.solmetia.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
