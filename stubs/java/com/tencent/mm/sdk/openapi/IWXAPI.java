// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Declares only three of the SDK interface's methods; isWXAppInstalled, for one, is absent.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	/** Sends a pay request; WeChat's answer comes back to the app's wxapi.WXPayEntryActivity. */
	boolean sendReq(BaseReq req);

	/** Reads a WeChat answer out of the intent and gives it to handler.onResp; false when there is none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
