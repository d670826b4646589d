/*
 * Runs the sign-up screen: each click first copies the five trimmed text fields and the chosen sex
 * into fields, then dispatches on the view id. Submitting requires the agreement box, then the
 * field checks, then a matching second password, before userRegister posts everything through
 * TRequest and closes the screen on a success code. Asking for a code posts the phone number and,
 * on a success code, starts a TimeCountDown that locks the code button for 60 seconds; onDestroy
 * cancels that timer.
 */
package com.seltato.app;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.User;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.ClickNumber;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.VeritifyCodeType;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Views are bound by the AbIocView annotations; the two buttons marked click = "onClick" send
	 * their taps to the same handler as the views wired in initView.
	 */
	@AbIocView(id = R.id.username)
	private EditText username;
	@AbIocView(id = R.id.tel)
	private EditText tel;
	@AbIocView(id = R.id.ver_code)
	private EditText ver_code;
	@AbIocView(id = R.id.pwd)
	private EditText pwd;
	@AbIocView(id = R.id.pwd_again)
	private EditText pwd_again;
	@AbIocView(id = R.id.male)
	private RadioButton male;
	@AbIocView(id = R.id.female)
	private RadioButton female;
	@AbIocView(id = R.id.choose_agreement)
	private CheckBox choose_agreement;
	@AbIocView(id = R.id.agreement_content)
	private TextView agreement_content;
	@AbIocView(id = R.id.get_vertifyCode, click = "onClick")
	private Button get_vertifyCode;
	@AbIocView(id = R.id.submit, click = "onClick")
	private Button submit;
	
	/**
	 * Snapshots of the inputs, refreshed at the start of every onClick, so they hold the values
	 * from the latest tap whichever view was tapped.
	 */
	private String txt_username, txt_tel, txt_verCode, txt_pwd, txt_pwdAgain;
	/**
	 * Holds the parsed tag of the checked radio button; if neither button is checked it keeps its
	 * previous value, which starts at 0.
	 */
	private int sex;
	
	private User user;
	/**
	 * Stays null until a code request succeeds, which is why onDestroy checks it before
	 * cancelling.
	 */
	private TimeCountDown timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		initTitleBar();
		tv_title.setText(this.getResources().getString(R.string.register));
		// The login link is hidden, so its click case only matters if the view is made visible
		// again.
		tv_right.setVisibility(View.INVISIBLE);
		tv_right.setText(this.getResources().getString(R.string.login));
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// switched back on afterwards.
		agreement_content.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		agreement_content.getPaint().setAntiAlias(true);// 抗锯齿
		
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		agreement_content.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		 txt_username = username.getText().toString().trim();
		 txt_tel = tel.getText().toString().trim();
		 txt_verCode = ver_code.getText().toString().trim();
		 txt_pwd = pwd.getText().toString().trim();
		 txt_pwdAgain = pwd_again.getText().toString().trim();
		
		// The radio button's tag must hold an integer string, otherwise parseInt throws before the
		// switch is reached.
		if (male.isChecked()) {
			sex = Integer.parseInt(male.getTag().toString());
		} else if(female.isChecked()){
			sex = Integer.parseInt(female.getTag().toString());
		}
		
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			intent.setClass(this, LoginActivity.class);
			this.startActivity(intent);
			break;
		case R.id.submit: // 注册
			if (choose_agreement.isChecked()) {
				// The && chain stops at the first field that fails, so fields are checked in
				// screen order and later ones are skipped.
				if(isCorrect(txt_username, EditUtils.USERNAME) && isCorrect(txt_tel, EditUtils.PHONE) && isCorrect(txt_verCode, EditUtils.VERTIFY_CODE) 
						&& isCorrect(txt_pwd, EditUtils.PASSWORD) && isCorrect(txt_pwdAgain, EditUtils.PASSWORD_AGAIN)){
					// Reached only after both password fields passed their checks; equality is
					// tested on the trimmed text.
					if(txt_pwd.equals(txt_pwdAgain)){
						userRegister(txt_tel,txt_username,sex,txt_pwd,txt_pwdAgain,txt_verCode);
					}else{
						ToastUtil.showShort(this, "两次密码输入不一致");
					}
				}
			}else{
				ToastUtil.showShort(this, "您还未同意注册协议");
			}
			
			break;
		case R.id.get_vertifyCode: // 获取验证码
			if (isCorrect(txt_tel, EditUtils.PHONE)) {
				getVertificationCode(txt_tel);
			}
			break;
		case R.id.agreement_content:
			intent.putExtra("title",
					this.getResources().getString(R.string.user_agreement));
			intent.putExtra("flag", ClickNumber.AGREEMENT);
			intent.setClass(this, ProjectWebActivity.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	// 获取验证码
	private void getVertificationCode(String txt_tel) {
		TRequest.getVertifyCode(txt_tel, VeritifyCodeType.CODE_REGISTER,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseResult br;
				try {
					br = TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){
						ToastUtil.showShort(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.ver_code_issend));
						// 60000 ms with 1000 ms ticks gives about sixty label updates; the
						// constructor itself disables the button before start() is called.
						timer = new TimeCountDown(60000, 1000);
						timer.start();
					}else{
						ToastUtil.showShort(RegisterActivity.this,br.getMsg());
					}
				} catch (Exception e) {
					// Any parse error in the reply, including a missing code, lands here and is
					// shown as a connection problem.
					ToastUtil.showShort(RegisterActivity.this, "网页链接异常，稍候请重新加载...");
					
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.ver_code_issendfail));
				
			}
		});
	}

	//用户注册
	private void userRegister(String txt_tel, String txt_username, int sex, String txt_pwd,
			String txt_pwdAgain, String txt_verCode) {
		TRequest.userRegister(txt_tel, txt_username, sex, txt_pwd, txt_pwdAgain, txt_verCode, new RequestCallBack<String>() {
			// Holders for the parsed reply, kept on the callback object so each register call has
			// its own pair.
			BaseResult br;
			String result;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					result = responseInfo.result;
					br = TRequest.fastParse(result);
					// registerStatus, not checkStatus, decides success here; on success the "data"
					// object is parsed into user before the screen finishes.
					if(BaseResult.registerStatus(br.getCode())){
						ToastUtil.showShort(RegisterActivity.this, br.getMsg());
						user = JSON.parseObject(TRequest.fastParse(result, "data"),
								User.class);
						ToastUtil.showShort(RegisterActivity.this, "注册成功");
						finish();
					}else{
						ToastUtil.showShort(RegisterActivity.this,br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(RegisterActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(RegisterActivity.this, "注册失败，请稍后重试...");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching the button after the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * An inner class so it can reach get_vertifyCode directly; building an instance already
	 * disables and restyles the button.
	 */
	class TimeCountDown extends CountDownTimer {

		public TimeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			get_vertifyCode.setEnabled(false);
			get_vertifyCode.setBackgroundResource(R.drawable.verification_code_no);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, e.g. 59400 ms left shows as (59)秒.
			get_vertifyCode.setText("(" + millisUntilFinished / 1000 + ")秒");
		}

		@Override
		public void onFinish() {
			// Restores clickability, label and background so a new code can be requested.
			get_vertifyCode.setEnabled(true);
			get_vertifyCode.setText(RegisterActivity.this.getResources().getString(R.string.ver_code));
			get_vertifyCode.setBackgroundResource(R.drawable.verification_code);
		}
	}
}
