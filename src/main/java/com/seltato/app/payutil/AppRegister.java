/*
 * On each broadcast it receives, it creates a WeChat IWXAPI for the context and registers
 * Constants.APP_ID with it.
 */
package com.seltato.app.payutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @ClassName AppRegister
 * @Description
 */
public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		
		msgApi.registerApp(Constants.APP_ID);
	}
}
