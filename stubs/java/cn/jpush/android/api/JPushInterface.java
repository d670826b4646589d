// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): it only keeps whether push is on or off.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean stopped;

	public static void resumePush(Context context) {
		stopped = false;
	}

	/**
	 * Only sets a flag here, whereas JPush's stopPush actually stops push delivery.
	 */
	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
