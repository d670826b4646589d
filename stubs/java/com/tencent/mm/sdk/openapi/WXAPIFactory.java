// Stand-in for the WeChat SDK's factory and for WeChat itself (com.tencent.mm.sdk.openapi.WXAPIFactory): payments are answered as not paid unless a test asked otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String EXTRA_TYPE = "wx_resp_type";
	private static final String EXTRA_ERR_CODE = "wx_resp_errcode";
	private static final int ERR_OK = 0;
	private static final int ERR_USER_CANCEL = -2;

	private static boolean payNextAsPaid;
	private static String registeredAppId;

	/** Makes the next payment answer paid (errCode 0); every other one answers cancelled (-2). */
	public static void payNextAsPaid() {
		payNextAsPaid = true;
	}

	/** The app id last registered with WeChat, or null. */
	public static String registeredAppId() {
		return registeredAppId;
	}

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// Always returns true, whereas the SDK's registerApp can fail.
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Unlike the SDK, nothing reaches WeChat and the request goes unread: the answer
				// is made at once, cancelled unless payNextAsPaid came first.
				int errCode = payNextAsPaid ? ERR_OK : ERR_USER_CANCEL;
				payNextAsPaid = false;
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_TYPE, PayResp.TYPE);
				intent.putExtra(EXTRA_ERR_CODE, errCode);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
