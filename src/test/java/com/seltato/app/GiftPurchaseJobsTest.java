/*
 * Drives the gift-package purchase flow through its screens. The helpers run in a fixed order,
 * since each needs the screen the one before returns. wantAGift opens the package screen and waits
 * for the server's data. buy moves from that screen to the pay screen and asks for an SMS code.
 * pay enters that code and returns the intent for the WeChat result screen. The tests cover a
 * guest sent to login, a wrong code, an unpaid WeChat answer that keeps every screen open yet
 * still takes the last package, a paid answer that closes the purchase chain, and the app-id
 * refresh broadcast.
 */
package com.seltato.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.seltato.app.bean.GiftVoucherDetail;
import com.seltato.app.payutil.Constants;
import com.seltato.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GiftPurchaseJobsTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static WantAGiftActivity wantAGift(Intent intent) throws Exception {
		WantAGiftActivity want = start(WantAGiftActivity.class, intent);
		// The title filling in and the detail image getting a click listener show that the package
		// request has answered. Tapping before that would find nothing to open.
		idleUntil(() -> text(want, R.id.extras_title).length() > 0 && want.findViewById(R.id.iv_detail).hasOnClickListeners());
		return want;
	}

	private static PayGiftPackageActivity buy(WantAGiftActivity want) throws Exception {
		click(want, R.id.btn_purchase);
		Intent i = nextStarted(want);
		assertEquals(PayGiftPackageActivity.class.getName(), i.getComponent().getClassName());
		PayGiftPackageActivity pay = start(PayGiftPackageActivity.class, i);
		assertEquals(text(want, R.id.extras_title), text(pay, R.id.extras_title));
		assertEquals(PHONE, text(pay, R.id.tel));
		click(pay, R.id.get_vertifyCode);
		// The code button turning disabled shows the code request went out, so pay can read the
		// code from server.lastCode.
		idleUntil(() -> !pay.findViewById(R.id.get_vertifyCode).isEnabled());
		return pay;
	}

	/** Pays with the code the server sent; returns the intent that brings WeChat's answer. */
	private static Intent pay(PayGiftPackageActivity pay) throws Exception {
		type(pay, R.id.ver_code, server.lastCode(PHONE));
		click(pay, R.id.btn_pay);
		// A one-slot array lets the lambda keep the intent it polled, because a lambda can only
		// capture effectively final locals.
		Intent[] wx = new Intent[1];
		idleUntil(() -> (wx[0] = nextStarted(pay)) != null);
		assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
		return wx[0];
	}

	@Test
	public void wantAGiftShowsThePackageAndSendsAGuestToLogin() throws Exception {
		WantAGiftActivity want = wantAGift(new Intent().putExtra("lid", "1"));
		assertEquals("浦江华庭购房礼包", text(want, R.id.extras_title));
		assertEquals("¥ 100元", text(want, R.id.extras_money));
		assertEquals("49", text(want, R.id.extras_count));
		assertEquals("优惠券说明: 支付100元抵2万元房款，签约时使用", text(want, R.id.tv_explain));
		click(want, R.id.iv_detail);
		assertEquals(5, nextStarted(want).getIntExtra("flag", 0));
		// A guest's purchase tap must lead to LoginActivity. After login, the same tap carries a
		// GiftVoucherDetail bean whose id matches lid 1.
		click(want, R.id.btn_purchase);
		assertEquals(LoginActivity.class.getName(), nextStarted(want).getComponent().getClassName());
		login(PHONE, PASSWORD);
		click(want, R.id.btn_purchase);
		assertEquals("1", ((GiftVoucherDetail) nextStarted(want).getSerializableExtra("bean")).getId());
	}

	@Test
	public void unpaidPaymentKeepsThePayScreenAndTheOrderTakesTheLastPackage() throws Exception {
		login(PHONE, PASSWORD);
		WantAGiftActivity want = wantAGift(new Intent().putExtra("lid", "6"));
		assertEquals("1", text(want, R.id.extras_count));
		PayGiftPackageActivity pay = buy(want);
		String code = server.lastCode(PHONE);
		// Picks whichever of two fixed codes differs from the one sent, so the entry is wrong
		// whatever the server generated.
		type(pay, R.id.ver_code, code.equals("111111") ? "222222" : "111111");
		// Clearing the toast record first means the wait below only sees the toast from this tap.
		ShadowToast.reset();
		click(pay, R.id.btn_pay);
		idleUntil(() -> lastToast() != null);
		assertEquals("验证码错误", lastToast());
		// Without payNextAsPaid the WeChat answer is unpaid. The result screen finishes itself,
		// while the pay and package screens stay open.
		WXPayEntryActivity wx = start(WXPayEntryActivity.class, pay(pay));
		ShadowLooper.idleMainLooper();
		assertTrue(wx.isFinishing());
		assertFalse(pay.isFinishing());
		assertFalse(want.isFinishing());
		// Package 6 started with one left. The unpaid order still took it, so the count now reads
		// 0 and purchase only toasts instead of starting a screen.
		WantAGiftActivity again = wantAGift(new Intent().putExtra("lid", "6"));
		assertEquals("0", text(again, R.id.extras_count));
		click(again, R.id.btn_purchase);
		assertEquals("优惠券已经销售完了，下次赶早哦…", lastToast());
		assertNull(nextStarted(again));
	}

	@Test
	public void paidPaymentClosesThePurchaseScreensAndOpensTheGiftBags() throws Exception {
		// These static fields are reset so values left by an earlier test don't carry into this
		// one.
		ActiveActivity.activity = null;
		MyPageActivity.activity = null;
		login(PHONE, PASSWORD);
		ContentActivity content = start(ContentActivity.class, null);
		// Opens the estate detail over the main screen, so the paid path can be checked closing
		// every screen from the detail to the WeChat result.
		HouseResouseDetailActiviey detail = start(HouseResouseDetailActiviey.class, new Intent().putExtra("id", "1").putExtra("name", "浦江华庭"));
		idleUntil(() -> detail.findViewById(R.id.active_btn_gift) != null && detail.findViewById(R.id.active_btn_gift).isShown());
		click(detail, R.id.active_btn_gift);
		Intent i = nextStarted(detail);
		assertEquals("1", i.getStringExtra("lid"));
		WantAGiftActivity want = wantAGift(i);
		PayGiftPackageActivity pay = buy(want);
		WXAPIFactory.payNextAsPaid();
		WXPayEntryActivity wx = start(WXPayEntryActivity.class, pay(pay));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("支付成功,是否跳转到我的礼包查看详情？", ((TextView) d.findViewById(R.id.message)).getText().toString());
		d.findViewById(R.id.sure).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(wx.isFinishing() && pay.isFinishing() && want.isFinishing() && detail.isFinishing());
		// After the dialog is confirmed, the main screen starts MyPageActivity with click 0, the
		// same index MyListsJobsTest uses for the gift-bag list.
		Intent bags = nextStarted(content);
		assertEquals(MyPageActivity.class.getName(), bags.getComponent().getClassName());
		assertEquals(0, bags.getIntExtra("click", -1));
	}

	@Test
	public void appRegisterRegistersTheAppIdOnWeChatsBroadcast() throws Exception {
		// Registers a different id first, so the assertion can only pass if the refresh broadcast
		// made the app register Constants.APP_ID again.
		WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), null).registerApp("other");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		ShadowLooper.idleMainLooper();
		assertEquals(Constants.APP_ID, WXAPIFactory.registeredAppId());
	}
}
