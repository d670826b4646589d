/*
 * onCreate keeps this instance in the static activity field, reads the required "bean" extra and
 * fills in the gift details and the user's phone number. Taps on the back icon, which is wired
 * here, and on the two buttons, which the annotations wire by reflection, all arrive in onClick.
 * Getting a code asks the server to send one and disables the button for 60 seconds. Paying first
 * checks that the code has 4-6 characters, then turns the server's reply into a PayReq that is
 * handed to WeChat. The payment result arrives in WXPayEntryActivity, which posts to
 * dismissHandler; that handler can finish the instance stored in activity.
 */
package com.seltato.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.GiftVoucherDetail;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.ImgLoader;
import com.seltato.app.utils.VeritifyCodeType;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 购买礼包: shows the GiftVoucherDetail from "bean" and the user's phone, sends a code to it and
 * pays through WeChat. The result comes back through wxapi/WXPayEntryActivity.
 */
public class PayGiftPackageActivity extends BaseActivity implements View.OnClickListener {

	@AbIocView(id = R.id.top_logo)
	private ImageView top_logo;
	@AbIocView(id = R.id.extras_title)
	private TextView extras_title;
	@AbIocView(id = R.id.extras_money)
	private TextView extras_money;
	@AbIocView(id = R.id.tel)
	private TextView tel;
	@AbIocView(id = R.id.ver_code)
	private EditText ver_code;
	/**
	 * click = "onClick" makes BaseActivity attach this activity's onClick(View) to the button by
	 * reflection.
	 */
	@AbIocView(id = R.id.get_vertifyCode, click = "onClick")
	private Button get_vertifyCode;
	@AbIocView(id = R.id.btn_pay, click = "onClick")
	private Button btn_pay;

	private GiftVoucherDetail bean;
	/**
	 * Static so that the static dismissHandler can reach a screen; it holds the instance most
	 * recently created.
	 */
	private static Activity activity;

	/**
	 * Sent by WXPayEntryActivity: 0 the user chose to see the gift bags, so WantAGiftActivity is
	 * told and this screen closes; 1 (declined or failed) keeps it open for another try.
	 */
	public static Handler dismissHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Any other what value, 1 included, does nothing here.
			if (msg.what == 0) {
				if (WantAGiftActivity.dismissHandler != null) {
					WantAGiftActivity.dismissHandler.sendEmptyMessage(0);
				}
				if (activity != null) {
					activity.finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_gift_package);
		// Stored before anything else, so dismissHandler can close this screen once the payment
		// result arrives.
		activity = this;
		// The "bean" extra is required: it is used immediately below without a null check.
		bean = (GiftVoucherDetail) getIntent().getSerializableExtra("bean");
		initTitleBar();
		tv_title.setText(getResources().getString(R.string.pay_gift));
		iv_left.setOnClickListener(this);
		new ImgLoader(this).showPic(bean.getImg(), top_logo);
		extras_title.setText(bean.getTitle());
		// For example, a money value of 99 shows as "¥ 99元".
		extras_money.setText("¥ " + bean.getMoney() + "元");
		// WantAGiftActivity opens this screen only for a logged-in user.
		tel.setText(loginUser.getTel());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.get_vertifyCode:
			// The code goes to the stored phone number of the logged-in user, the same number that
			// tel shows.
			getVertificationCode(loginUser.getTel());
			break;
		case R.id.btn_pay:
			// The input is trimmed before the check, so " 1234 " is checked and sent as "1234".
			String code = ver_code.getText().toString().trim();
			// When the check fails, isCorrect has already shown the reason and no request is sent.
			if (isCorrect(code, EditUtils.VERTIFY_CODE)) {
				pay(code);
			}
			break;
		default:
			break;
		}
	}

	// 获取验证码
	private void getVertificationCode(String txt_tel) {
		TRequest.getVertifyCode(txt_tel, VeritifyCodeType.CODE_WANTGIFT, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					// The countdown starts only when the server confirms that the code was sent;
					// otherwise the server's own msg is shown.
					if (BaseResult.checkStatus(br.getCode())) {
						ToastUtil.showShort(PayGiftPackageActivity.this, getResources().getString(R.string.ver_code_issend));
						// 60000 ms in steps of 1000 ms; the label counts down from about 59.
						new TimeCountDown(60000, 1000).start();
					} else {
						ToastUtil.showShort(PayGiftPackageActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(PayGiftPackageActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(PayGiftPackageActivity.this, getResources().getString(R.string.ver_code_issendfail));
			}
		});
	}

	/**
	 * The server checks the code, records the order and answers the WeChat pay parameters, which
	 * go to WeChat as a PayReq.
	 */
	private void pay(String code) {
		// Sends the phone number, the entered code, the user id and the gift bag id.
		TRequest.pay(loginUser.getTel(), code, loginUser.getId(), bean.getId(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br = TRequest.fastParse(responseInfo.result);
					if (BaseResult.checkStatus(br.getCode())) {
						// The "data" object is parsed again from the same raw reply; each field is
						// read by the key WeChat's PayReq expects.
						JSONObject data = JSON.parseObject(TRequest.fastParse(responseInfo.result, "data"));
						PayReq req = new PayReq();
						req.appId = data.getString("appid");
						req.partnerId = data.getString("partnerid");
						req.prepayId = data.getString("prepayid");
						req.nonceStr = data.getString("noncestr");
						req.timeStamp = data.getString("timestamp");
						req.packageValue = data.getString("package");
						req.sign = data.getString("sign");
						IWXAPI api = WXAPIFactory.createWXAPI(PayGiftPackageActivity.this, req.appId);
						// The app id comes from the server reply and is registered on every
						// payment, before sendReq.
						api.registerApp(req.appId);
						// sendReq only hands the request over; the result never comes back to this
						// method.
						api.sendReq(req);
					} else {
						ToastUtil.showShort(PayGiftPackageActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(PayGiftPackageActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(PayGiftPackageActivity.this, "支付请求失败");
			}
		});
	}

	/**
	 * The constructor disables the button and greys it out at once, so the user cannot ask for
	 * another code until onFinish enables it again.
	 */
	class TimeCountDown extends CountDownTimer {

		public TimeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			get_vertifyCode.setEnabled(false);
			get_vertifyCode.setBackgroundResource(R.drawable.verification_code_no);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 45300 ms left shows "(45)秒".
			get_vertifyCode.setText("(" + millisUntilFinished / 1000 + ")秒");
		}

		@Override
		public void onFinish() {
			get_vertifyCode.setEnabled(true);
			get_vertifyCode.setText(getResources().getString(R.string.ver_code));
			get_vertifyCode.setBackgroundResource(R.drawable.verification_code);
		}
	}
}
