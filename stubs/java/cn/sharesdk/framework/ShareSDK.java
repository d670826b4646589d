// Stand-in for the ShareSDK entry point (cn.sharesdk.framework.ShareSDK): platforms record what they share instead of sending it.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class ShareSDK {
	/** Everything shared so far, in order; tests read it. */
	public static final List<Platform.ShareParams> shared = new ArrayList<Platform.ShareParams>();

	/**
	 * Empty here, whereas ShareSDK sets itself up in initSDK.
	 */
	public static void initSDK(Context context) {
	}

	/** name as the app uses it: "Wechat", "WechatMoments", "QQ", "QZone". */
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
