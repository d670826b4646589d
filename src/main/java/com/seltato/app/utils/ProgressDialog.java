/*
 * Shows a spinning ProgressWheel with a text message in a centered dialog that a touch outside
 * does not close. setMessage shows new text at once when the wheel exists and otherwise stores it
 * for onCreate, with the loading text as the fallback for null or empty input. dismiss records
 * whether the wheel was spinning and stops it, and the next show restarts the wheel from that
 * flag.
 */
package com.seltato.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seltato.app.R;

public class ProgressDialog extends Dialog {

	private Context context;
	private TextView tv_message;
	private ProgressWheel pwOne;
	/**
	 * Set by dismiss and cleared by show, it carries the spinning state across one hide and show.
	 */
	private boolean wasSpinning = false;

	private boolean isRunning = false;
	private int cachedProgress = 0;
	private String message;

	public ProgressDialog(Context context) {
		super(context, R.style.ProgressDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		setCanceledOnTouchOutside(false);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setAttributes(p);
		pwOne = (ProgressWheel) findViewById(R.id.progressBarTwo);
		ProgressStyle.styleRandom(pwOne, context);
		// Flips on each onCreate: the first call makes it true, so the wheel saves its progress,
		// resets and spins with getMessage(); a second call would take the else branch, stop the
		// wheel and restore that progress.
		isRunning = !isRunning;
		if (isRunning) {
			cachedProgress = pwOne.getProgress();
			pwOne.resetCount();
			pwOne.setText(getMessage());
			pwOne.startSpinning();
		} else {
			pwOne.setText("Start spinning");
			pwOne.setText("");
			pwOne.stopSpinning();
			pwOne.setProgress(cachedProgress);
		}
	};

	/**
	 * 设置提示信息内容
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		if (message == null || message.equals("")) {
			this.message = WAITTING;
		} else {
			this.message = message;
		}
		if (pwOne != null) { // already created: show the new message now
			pwOne.setText(this.message);
		}
	}

	public String getMessage() {
		// Writes the fallback into message, so an unset message stays the loading text until
		// setMessage changes it.
		if (message == null || message.equals("")) {
			message = WAITTING;
		}
		return message;
	}
	/**
	 * 保存
	 */
	public static final String SAVING = "正在保存，请稍后...";
	/**
	 * 发送数据
	 */
	public static final String SENDING = "正在发送数据，请稍后...";
	/**
	 * 登录中
	 */
	public static final String LOGIN = "登录中...";
	/**
	 * 注册中
	 */
	public static final String REGISTER = "注册中，请稍后...";
	/**
	 * 请求中
	 */
	public static final String REQUEST = "正在请求，请稍后...";
	/**
	 * 等待中
	 */
	public static final String WAITTING = "加载中...";
	/**
	 * 获取中
	 */
	public static final String GETTING = "获取中...";
	/**
	 * 请求验证码中
	 */
	public static final String CHECK_CODE = "正在请求验证码...";

	/**
	 * 购买中
	 */
	public static final String PAYING = "正在购买，请稍后...";
	/**
	 * 更新中
	 */
	public static final String UPDATE = "正在检查更新，请稍后...";

	/**
	 * 修改用户昵称
	 */
	public static final String ALTER_NICKNAME = "正在修改用户昵称，请稍后...";
	
	/**
	 * 评论
	 */
	public static final String COMMENT = "正在评论，请稍后...";
	/**
	 * 发帖
	 */
	public static final String PUBLISH = "正在发帖，请稍后...";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#dismiss()
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		// This assigns rather than compares: it records whether the wheel was spinning, so the
		// next show() restarts it. A dialog never shown has no wheel yet.
		if (pwOne != null && (wasSpinning = pwOne.isSpinning())) {
			pwOne.stopSpinning();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#show()
	 */
	@Override
	public void show() {
		super.show();
		if (wasSpinning) {
			pwOne.startSpinning();
		}
		// Cleared every time, so a second show with no dismiss between does not restart the wheel.
		wasSpinning = false;
	}
}
