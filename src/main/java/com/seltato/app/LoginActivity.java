/*
 * Lets a user sign in with phone number and password, then publishes the returned user to the app
 * and closes. The submit button reaches onClick through its annotation, while the back icon,
 * register label and find-password row are wired in initView. onClick trims and validates both
 * fields before userLogin sends the request. The callback hides the progress dialog on every path;
 * on success it stores the user in several shared static fields, saves the credentials and
 * finishes.
 */
package com.seltato.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.seltato.app.bean.BaseResult;
import com.seltato.app.bean.User;
import com.seltato.app.fragment.TFragment;
import com.seltato.app.request.TRequest;
import com.seltato.app.utils.EditUtils;
import com.seltato.app.utils.ProgressDialog;
import com.seltato.app.utils.SharedPreferencesUtils;
import com.solmetia.exception.HttpException;
import com.solmetia.http.ResponseInfo;
import com.solmetia.http.callback.RequestCallBack;
import com.solmetia.utils.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	@AbIocView(id = R.id.et_username)
	private EditText et_username;
	@AbIocView(id = R.id.et_pwd)
	private EditText et_pwd;
	@AbIocView(id = R.id.submit, click = "onClick")
	private Button submit;
	@AbIocView(id = R.id.find_pwd)
	private LinearLayout find_pwd;

	private String txt_tel;
	private String txt_pwd;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		initView();

	}

	private void initView() {
		initTitleBar();
		// This is set once at start, so the caller receives this result code whether the screen
		// closes after a login or through the back icon.
		setResult(50001);
		dialog = new ProgressDialog(this);
		tv_title.setText(getResources().getString(R.string.login));
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(getResources().getString(R.string.register));

		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		find_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		case R.id.tv_right:
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.submit:
			// Both values are trimmed and kept in fields. If either one fails its isCorrect check,
			// no request is sent.
			txt_tel = et_username.getText().toString().trim();
			txt_pwd = et_pwd.getText().toString().trim();
			if (isCorrect(txt_tel, EditUtils.PHONE) && isCorrect(txt_pwd, EditUtils.PASSWORD)) {
				userLogin(txt_tel, txt_pwd);
			}
			break;
		case R.id.find_pwd:
			intent.setClass(LoginActivity.this, ChangePwdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private void userLogin(String tel, String pwd) {
		dialog.setMessage("登录中...");
		if (dialog != null) {
			dialog.show();
		}

		TRequest.userLogin(tel, pwd, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					BaseResult br = TRequest.fastParse(responseInfo.result);

					// Only a code accepted by loginStatus counts as success. Any other code shows
					// the server's message and leaves the screen open for another try.
					if (BaseResult.loginStatus(br.getCode())) {
						loginUser = JSON.parseObject(TRequest.fastParse(
								responseInfo.result, "data"), User.class);

						// The same User object is assigned to every holder, so screens that read
						// any of them see the logged-in user at once.
						app.user = loginUser;
						TFragment.user = loginUser;
						BaseFragmentActivity.user = loginUser;	
						
						saveUserInfo(loginUser.getTel(), pwd);
						
						ToastUtil.showShort(LoginActivity.this, br.getMsg());
						finish();
					} else {
						ToastUtil.showShort(LoginActivity.this, br.getMsg());
					}
				} catch (Exception e) {
					// Parsing errors, such as a missing data field, land here. The dialog is
					// hidden and a generic connection toast is shown.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					ToastUtil.showShort(LoginActivity.this, "网页链接异常，稍候请重新加载...");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure only hides the dialog; no message is shown and the fields
				// keep their text.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

	}
	
	/**
	 * 保存用户信息
	 * 登录成功后，记住用户名（密码不存到设备上）
	 * @param username
	 * @param password
	 */
	private void saveUserInfo(String username, String password) {
		SharedPreferencesUtils.setUserInfo(this, username, password);
	}
}
