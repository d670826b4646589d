/*
 * Activities built on this class call setContentView, which inflates the layout and then binds by
 * reflection every @AbIocView field that a subclass declares, attaching the named click method
 * where one is given, so those fields are null until that call. initTitleBar reads the title-bar
 * views from the same layout and so must also come after setContentView. loginUser and cid are
 * static, so every screen reads and writes the same values. isCorrect checks one input against the
 * rules for its type and shows a toast for the first rule that fails.
 */
package com.seltato.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.seltato.app.bean.User;
import com.seltato.app.utils.EditUtils;
import com.solmetia.utils.StrUtil;
import com.solmetia.utils.ToastUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the app's activities: binds the @AbIocView fields after setContentView, the shared
 * title bar, the logged-in user and the checks of the input fields.
 */
public class BaseActivity extends FragmentActivity {

	/** 登录用户，未登录时为null */
	public static User loginUser;
	/** 当前城市id */
	public static int cid;

	/**
	 * Set in onCreate, so it is null in field initialisers and before super.onCreate runs.
	 */
	protected BaseApplication app;
	protected ImageView iv_left;
	protected TextView tv_title;
	protected TextView tv_right;
	protected ImageView right_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the manifest's application class to be BaseApplication; any other class
		// throws ClassCastException here.
		app = (BaseApplication) getApplication();
	}

	/**
	 * The app's <fragment> tags name the banner, a framework Fragment that the screens find with
	 * getFragmentManager(): they are left to the framework, where support-v4 would take them as its own.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return null;
		}
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflation comes first; before it, findViewById in bindView would find no views and every
		// field would stay null.
		super.setContentView(layoutResID);
		// Fields are those the subclasses declare, from the concrete class up to this one.
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			// getDeclaredFields also returns private fields, which is why bindView calls
			// setAccessible.
			for (Field field : c.getDeclaredFields()) {
				AbIocView ioc = field.getAnnotation(AbIocView.class);
				if (ioc != null) {
					bindView(field, ioc);
				}
			}
		}
	}

	/**
	 * An id that is not in the layout leaves the field null and attaches no listener. A reflection
	 * error or a missing click method becomes a RuntimeException that names the field, so a bad
	 * annotation fails inside setContentView and not at the first tap.
	 */
	private void bindView(Field field, AbIocView ioc) {
		try {
			View view = findViewById(ioc.id());
			field.setAccessible(true);
			field.set(this, view);
			// An empty click value means that no listener is wanted.
			if (view != null && !"".equals(ioc.click())) {
				// The method is looked up once, when the field is bound, and every tap reuses it.
				final Method method = findClickMethod(ioc.click());
				method.setAccessible(true);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The handler runs on this activity; anything it throws is wrapped and
							// rethrown, so the app crashes on the tap.
							method.invoke(BaseActivity.this, v);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		} catch (Exception e) {
			throw new RuntimeException("@AbIocView " + field.getName(), e);
		}
	}

	/**
	 * Walks from the concrete class all the way up to Object and returns the first declared
	 * method, private ones included, that has this name and takes exactly one View. For example,
	 * click = "onClick" in PayGiftPackageActivity finds that class's own onClick(View).
	 */
	private Method findClickMethod(String name) throws NoSuchMethodException {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, View.class);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new NoSuchMethodException(name + "(View)");
	}

	/** 标题栏：返回、标题、右侧文字和右侧图标 */
	protected void initTitleBar() {
		// Any of these ids that is missing from the current layout leaves its field null.
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		right_iv = (ImageView) findViewById(R.id.right_iv);
	}

	/** 跳转页面，extras可为null */
	protected void gotoActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		// With null extras the intent carries only the target class.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	protected void showToast(String msg) {
		ToastUtil.showShort(this, msg);
	}

	/**
	 * Checks one input by its EditUtils type and toasts what is wrong. The callers compare the two
	 * passwords themselves.
	 */
	protected boolean isCorrect(String value, int type) {
		// value must not be null, and the lengths apply to the string as given, so callers trim
		// first. For VERTIFY_CODE, "12345" passes and "123" gets the 4-6 message. A type that no
		// case matches leaves msg null, and the method returns true.
		String msg = null;
		switch (type) {
		case EditUtils.USERNAME:
			if (value.length() == 0) msg = "请输入用户名";
			break;
		case EditUtils.PHONE:
			if (value.length() == 0) msg = "请输入手机号";
			else if (!StrUtil.isMobileNo(value)) msg = "请输入正确的手机号";
			break;
		case EditUtils.VERTIFY_CODE:
			if (value.length() == 0) msg = "请输入验证码";
			else if (value.length() < 4 || value.length() > 6) msg = "验证码为4-6位";
			break;
		case EditUtils.PASSWORD:
			if (value.length() == 0) msg = "请输入密码";
			else if (value.length() < 6 || value.length() > 16) msg = "密码长度为6-16位";
			break;
		case EditUtils.PASSWORD_AGAIN:
			if (value.length() == 0) msg = "请再次输入密码";
			else if (value.length() < 6 || value.length() > 16) msg = "密码长度为6-16位";
			break;
		}
		// Only one message is ever shown: the first rule that failed for this type.
		if (msg != null) {
			showToast(msg);
			return false;
		}
		return true;
	}
}
