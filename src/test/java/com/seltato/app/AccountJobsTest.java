package com.seltato.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltato.app.fragment.TFragment;
import com.seltato.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AccountJobsTest extends AppTestBase {

	private static String logIn(String phone, String password) throws Exception {
		ShadowToast.reset();
		login(phone, password);
		return lastToast();
	}

	private static Intent opened(Activity from, Class<?> cls) {
		Intent i = nextStarted(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void toastAfter(Activity a, int id, String expected) throws Exception {
		ShadowToast.reset();
		click(a, id);
		idleUntil(() -> lastToast() != null);
		assertEquals(expected, lastToast());
	}

	@Test
	public void registerStoresTheUserAndReturnsToLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tv_right);
		RegisterActivity reg = start(RegisterActivity.class, opened(login, RegisterActivity.class));
		click(reg, R.id.agreement_content);
		assertEquals(21, opened(reg, ProjectWebActivity.class).getIntExtra("flag", 0));
		type(reg, R.id.username, "小李");
		type(reg, R.id.tel, "13900000001");
		((RadioButton) reg.findViewById(R.id.female)).setChecked(true);
		type(reg, R.id.pwd, "abcdef");
		type(reg, R.id.pwd_again, "abcdef");
		toastAfter(reg, R.id.get_vertifyCode, reg.getString(R.string.ver_code_issend));
		Button get = (Button) reg.findViewById(R.id.get_vertifyCode);
		assertFalse(get.isEnabled());
		assertTrue(get.getText().toString().matches("\\(\\d+\\)秒"));
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(get.isEnabled());
		assertEquals(reg.getString(R.string.ver_code), get.getText().toString());
		type(reg, R.id.ver_code, "1234");
		toastAfter(reg, R.id.submit, "您还未同意注册协议");
		((CheckBox) reg.findViewById(R.id.choose_agreement)).setChecked(true);
		toastAfter(reg, R.id.submit, "验证码错误");
		type(reg, R.id.ver_code, server.lastCode("13900000001"));
		click(reg, R.id.submit);
		idleUntil(reg::isFinishing);
		assertEquals("注册成功", lastToast());
		assertEquals("登录成功", logIn("13900000001", "abcdef"));
		assertFalse(server.rawQuery("Apimember/register").contains("pwd") || server.rawQuery("Apimember/login").contains("pwd"));
		assertEquals("小李", BaseActivity.loginUser.getWechaname());
		assertEquals("女", BaseActivity.loginUser.getSex());
		RegisterActivity again = start(RegisterActivity.class, null);
		type(again, R.id.tel, "13900000001");
		toastAfter(again, R.id.get_vertifyCode, "该手机号已注册");
	}

	@Test
	public void isCorrectChecksEachFieldInTurn() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class, null);
		((CheckBox) reg.findViewById(R.id.choose_agreement)).setChecked(true);
		Object[][] steps = { { 0, "", "请输入用户名" }, { R.id.username, "小李", "请输入手机号" },
				{ R.id.tel, "1390000000", "请输入正确的手机号" }, { R.id.tel, "13900000001", "请输入验证码" },
				{ R.id.ver_code, "123", "验证码为4-6位" }, { R.id.ver_code, "1234567", "验证码为4-6位" },
				{ R.id.ver_code, "1234", "请输入密码" }, { R.id.pwd, "12345", "密码长度为6-16位" },
				{ R.id.pwd, "12345678901234567", "密码长度为6-16位" }, { R.id.pwd, "123456", "请再次输入密码" },
				{ R.id.pwd_again, "12345", "密码长度为6-16位" }, { R.id.pwd_again, "123457", "两次密码输入不一致" } };
		for (Object[] s : steps) {
			if ((Integer) s[0] != 0) {
				type(reg, (Integer) s[0], (String) s[1]);
			}
			toastAfter(reg, R.id.submit, (String) s[2]);
		}
	}

	@Test
	public void loginSetsTheUserEverywhereAndAWrongPasswordLeavesTheGuest() throws Exception {
		ActivityController<ContentActivity> c = Robolectric.buildActivity(ContentActivity.class).setup();
		ContentActivity content = c.get();
		TextView right = (TextView) page(content, 1).findViewById(R.id.tv_right);
		assertEquals("登录", right.getText().toString());
		right.performClick();
		opened(content, LoginActivity.class);
		c.pause();
		assertEquals("密码错误", logIn(PHONE, "654321"));
		assertNull(BaseActivity.loginUser);
		assertEquals("登录成功", logIn(PHONE, PASSWORD));
		c.resume();
		assertEquals(PHONE, BaseActivity.loginUser.getTel());
		assertSame(BaseActivity.loginUser, TFragment.user);
		assertSame(BaseActivity.loginUser, BaseFragmentActivity.user);
		assertSame(BaseActivity.loginUser, ((BaseApplication) RuntimeEnvironment.getApplication()).user);
		assertEquals(PHONE, SharedPreferencesUtils.getUsername(content));
		assertEquals("", SharedPreferencesUtils.getPwd(content));
		assertEquals("退出", right.getText().toString());
		assertEquals("小王", ((TextView) page(content, 1).findViewById(R.id.tv_nickname)).getText().toString());
		assertEquals("退出登录", ((TextView) page(content, 2).findViewById(R.id.btn_loginOut)).getText().toString());
	}

	@Test
	public void logoutFromThePersonalCentreOrTheMoreTabClearsTheUser() throws Exception {
		for (int[] from : new int[][] { { 1, R.id.tv_right }, { 2, R.id.btn_loginOut } }) {
			logIn(PHONE, PASSWORD);
			ContentActivity content = start(ContentActivity.class, null);
			page(content, from[0]).findViewById(from[1]).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("确定退出吗？", ((TextView) d.findViewById(R.id.message)).getText().toString());
			d.findViewById(R.id.sure).performClick();
			ShadowLooper.idleMainLooper();
			assertNull(BaseActivity.loginUser);
			assertNull(TFragment.user);
			assertNull(BaseFragmentActivity.user);
			assertEquals("", SharedPreferencesUtils.getUsername(content));
			assertEquals("登录", ((TextView) page(content, 1).findViewById(R.id.tv_right)).getText().toString());
			assertEquals(content.getString(R.string.login_sign_1), ((TextView) page(content, 1).findViewById(R.id.login_sign)).getText().toString());
			assertEquals("登录", ((TextView) page(content, 2).findViewById(R.id.btn_loginOut)).getText().toString());
		}
	}

	@Test
	public void resetPasswordReplacesTheOldOne() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.find_pwd);
		ChangePwdActivity cp = start(ChangePwdActivity.class, opened(login, ChangePwdActivity.class));
		type(cp, R.id.et_tel, "13900009999");
		toastAfter(cp, R.id.vertification, "该手机号未注册");
		type(cp, R.id.et_tel, PHONE);
		toastAfter(cp, R.id.vertification, cp.getString(R.string.ver_code_issend));
		assertFalse(cp.findViewById(R.id.vertification).isEnabled());
		type(cp, R.id.et_vertify, server.lastCode(PHONE));
		type(cp, R.id.et_pwd, "654321");
		type(cp, R.id.et_newpwd, "654320");
		toastAfter(cp, R.id.submit, "两次密码输入不一致");
		type(cp, R.id.et_newpwd, "654321");
		click(cp, R.id.submit);
		idleUntil(cp::isFinishing);
		assertEquals("密码修改成功", lastToast());
		assertEquals("", SharedPreferencesUtils.getPwd(cp));
		assertFalse(server.rawQuery("Apimember/forgot").contains("pwd"));
		assertEquals("密码错误", logIn(PHONE, PASSWORD));
		assertEquals("登录成功", logIn(PHONE, "654321"));
	}

	/** The tab pages in ContentActivity's container: 0 home, 1 personal centre, 2 more. */
	private static View page(ContentActivity content, int index) {
		return ((ViewGroup) content.findViewById(R.id.frameLayoutContent)).getChildAt(index);
	}
}
