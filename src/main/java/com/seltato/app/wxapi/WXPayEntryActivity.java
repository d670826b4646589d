/*
 * Receives WeChat payment results through its launching intents, shows the gift-package title bar
 * and the logged-in user's phone, and reports the outcome back. Intents from onCreate and
 * onNewIntent both go to the WeChat API, which calls onResp with this activity as handler. A
 * successful pay response opens a confirm dialog; its two buttons and the failure branch each send
 * 0 or 1 to PayGiftPackageActivity's static dismissHandler when it is set, then finish.
 */
package com.seltato.app.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.seltato.app.BaseActivity;
import com.seltato.app.PayGiftPackageActivity;
import com.seltato.app.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    @AbIocView(id=R.id.tel)
	private TextView tel;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.activity_pay_gift_package);

    	this.initView();
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The API reads the intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }
    
    private void initView(){
    	this.initTitleBar();
    	this.iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WXPayEntryActivity.this.finish();
			}
		});
		this.tv_title.setText(this.getResources().getString(R.string.pay_gift));
		// The phone number is filled in only when a user is logged in; otherwise the view keeps
		// its layout text.
		if(this.loginUser != null){
    		this.tel.setText(this.loginUser.getTel());
    	}
    }
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent in step with the result now being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// type 5 is a WeChat pay response
		if (resp.getType() == 5 && resp.errCode == 0) {
			final AlertDialog pay_dialog = new AlertDialog.Builder(this).create();
			// The dialog is shown before its content view is set, so the custom layout replaces
			// the builder's default content.
			pay_dialog.show();
			pay_dialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
			pay_dialog.setContentView(R.layout.phone_call_dialog);
			TextView message = (TextView) pay_dialog.findViewById(R.id.message);
			message.setText("支付成功,是否跳转到我的礼包查看详情？");
			TextView sure = (TextView) pay_dialog.findViewById(R.id.sure);
			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pay_dialog.dismiss();
					if(PayGiftPackageActivity.dismissHandler != null){
						// Message 0 is sent only when the user confirms going to their gift
						// packages.
						PayGiftPackageActivity.dismissHandler.sendEmptyMessage(0);
					}
					WXPayEntryActivity.this.finish();
				}
			});
			TextView cancel = (TextView) pay_dialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pay_dialog.dismiss();
					if(PayGiftPackageActivity.dismissHandler != null){
						PayGiftPackageActivity.dismissHandler.sendEmptyMessage(1);
					}
					WXPayEntryActivity.this.finish();
				}
			});
		}
		else {
			// A failed or non-pay response sends the same message 1 as declining in the dialog.
			if(PayGiftPackageActivity.dismissHandler != null){
				PayGiftPackageActivity.dismissHandler.sendEmptyMessage(1);
			}
			finish();
		}
	}
}
