package com.seltato.app.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a page to one platform through ShareSDK: setPlatform, then initShare, then startShare.
 */
public class ShareUtils {

	private String platform;
	private Platform.ShareParams params;

	public ShareUtils(Context context) {
		ShareSDK.initSDK(context);
	}

	/** "Wechat", "WechatMoments", "QQ" or "QZone" */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** images (several pictures) is not used by these platforms' shares */
	public void initShare(String title, String text, String imageUrl, String targetUrl, String[] images) {
		params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(targetUrl);
	}

	public void startShare() {
		ShareSDK.getPlatform(platform).share(params);
	}
}
