/*
 * Gives the screens that host fragments the title-bar lookup and the helper that starts
 * activities. user and cid are static fields of this class and are shared by all of its instances,
 * but they are separate variables from BaseActivity's loginUser and cid. initTitleBar must run
 * after setContentView, or the fields stay null.
 */
package com.seltato.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltato.app.bean.User;

/**
 * Base of the activities hosting fragments (ActiveActivity, MyPageActivity, SwitchCityActivity).
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** 登录用户，未登录时为null */
	public static User user;
	/** 当前城市id */
	public static int cid;

	protected ImageView iv_left;
	protected TextView tv_title;

	protected void initTitleBar() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	/** 跳转页面，extras可为null */
	protected void gotoActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
}
