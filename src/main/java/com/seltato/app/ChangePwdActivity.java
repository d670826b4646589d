/*
 * Resets a password using a phone number and a verification code. onClick reads all four fields on
 * every click and then acts on the button that was tapped. The code button requests a code, and on
 * success it is disabled for a 60-second countdown. The submit button validates every field and,
 * when both passwords match, posts the update. On success the new password is saved in shared
 * preferences and the screen closes. onDestroy cancels the countdown so it stops changing the
 * button after the activity is gone.
 */
package com.seltato.app;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.SharedPreferencesUtils;
import com.seltato.app.utils.VeritifyCodeType;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	@AbIocView(id=R.id.et_tel)
	private EditText et_tel;
	@AbIocView(id=R.id.et_vertify)
	private EditText et_code;
	@AbIocView(id=R.id.et_pwd)
	private EditText et_pwd;
	
	@AbIocView(id=R.id.et_newpwd)
	private EditText et_newPwd;
	
	@AbIocView(id=R.id.vertification,click="onClick")
	private Button get_vertifyCode;
	
	@AbIocView(id=R.id.submit,click="onClick")
	private Button submit;
	

    /**
     * Trimmed snapshots of the inputs, refreshed at the start of every onClick before the switch.
     */
    private String txt_code;	
    private String txt_tel;
    private String txt_pwd;
    private String txt_newPwd;
    /**
     * Only assigned after a code request succeeds, so it stays null until then, which is why
     * onDestroy checks it.
     */
    private TimeCountDown timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initView();
	}

	private void initView() {		
		initTitleBar();
		tv_title.setText(getResources().getString(R.string.change_pwd));
		// The login link is given text and a listener but stays invisible.
		tv_right.setVisibility(View.INVISIBLE);
		tv_right.setText(getResources().getString(R.string.login));
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		txt_tel = et_tel.getText().toString().trim();
		txt_code = et_code.getText().toString().trim();
		txt_pwd = et_pwd.getText().toString().trim();
		txt_newPwd=et_newPwd.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
			
		case R.id.tv_right:
			gotoActivity(LoginActivity.class, null);
			break;
			
		case R.id.vertification://获取验证码
			if(isCorrect(txt_tel,EditUtils.PHONE)){//手机号校验，通过
				getVertificationCode(txt_tel);				
			}
			break;		
			
		case R.id.submit://提交
			// The && chain short-circuits, so once one field fails its check, the later fields are
			// not checked.
			if(isCorrect(txt_tel,EditUtils.PHONE)&&isCorrect(txt_code,EditUtils.VERTIFY_CODE)
					&&isCorrect(txt_pwd, EditUtils.PASSWORD)&&isCorrect(txt_newPwd, EditUtils.PASSWORD_AGAIN)){
				// Both password fields must hold identical text, even when each passes its own
				// check. Otherwise a mismatch toast is shown and nothing is sent.
				if(txt_pwd.equals(txt_newPwd)){
					updatePwd(txt_tel,txt_code,txt_pwd,txt_newPwd);
				}else{
					ToastUtil.showShort(this, "两次密码输入不一致");
				}
			}
			break;			
		default:
			break;			
		}
	}
	
	/*********************获取验证码****************************/
	private void getVertificationCode(String txt_tel) {
		// A network failure only shows a toast, and the button stays enabled because no timer is
		// created.
		TRequest.getVertifyCode(txt_tel, VeritifyCodeType.CODE_RESETPWD, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(ChangePwdActivity.this, getResources().getString(R.string.ver_code_issendfail));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br=TRequest.fastParse(responseInfo.result);
					if(BaseResult.checkStatus(br.getCode())){						
						ToastUtil.showShort(ChangePwdActivity.this,getResources().getString(R.string.ver_code_issend));
						// 60000 ms in 1000 ms steps. Each tick shows whole seconds left by integer
						// division, so 42,500 ms remaining shows (42).
						timer = new TimeCountDown(60000, 1000);
						timer.start();
					}else{
						ToastUtil.showShort(ChangePwdActivity.this,br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(ChangePwdActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}
		});
	}	

	/********************修改密码*****************************/
	private void updatePwd(String tel,String telCode,String oldPwd,final String newPwd) {
		// Arguments reach updatePassword in the order tel, oldPwd, telCode, newPwd. Both password
		// arguments hold the same typed text, since submit required them to match.
		TRequest.updatePassword(tel,oldPwd,telCode,newPwd, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showShort(ChangePwdActivity.this, "密码修改失败，请稍后重试...");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseResult br=TRequest.fastParse(responseInfo.result);
					// Success here is judged by updatePwdStatus rather than the checkStatus used
					// for the code request. The stored password is replaced only on that success.
					if(BaseResult.updatePwdStatus(br.getCode())){//修改成功						
						SharedPreferencesUtils.setPwd(ChangePwdActivity.this, newPwd);
						ToastUtil.showShort(ChangePwdActivity.this, "密码修改成功");
						finish();
						
					}else{
						ToastUtil.showShort(ChangePwdActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					ToastUtil.showShort(ChangePwdActivity.this, "网页链接异常，稍候请重新加载...");
				}
			}
		});		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	// 计时器
	class TimeCountDown extends CountDownTimer {

		public TimeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// The button is disabled and restyled in the constructor, so it is locked as soon as
			// the timer is created, before start runs.
			get_vertifyCode.setEnabled(false);
			get_vertifyCode.setBackgroundResource(R.drawable.verification_code_no);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			get_vertifyCode.setText("(" + millisUntilFinished / 1000 + ")" + "秒");
		}

		@Override
		public void onFinish() {
			// Restores the enabled state, label and background once the countdown runs out.
			get_vertifyCode.setEnabled(true);
			get_vertifyCode.setText(getResources().getString(R.string.ver_code));
			get_vertifyCode.setBackgroundResource(R.drawable.verification_code);
		}
	}
}
